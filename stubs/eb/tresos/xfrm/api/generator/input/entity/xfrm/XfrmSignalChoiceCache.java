// Replacement for EB's Xfrm library: the cache of an XfrmSignalChoice container.
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public class XfrmSignalChoiceCache extends CommonCache {
    private final Optional<DatabaseReference<IISignalGroup>> XfrmSignalGroupRef;

    public XfrmSignalChoiceCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        this.XfrmSignalGroupRef = factory.newDatabaseReference(input, "XfrmSignalGroupRef");
    }

    public final Optional<DatabaseReference<IISignalGroup>> getXfrmSignalGroupRef() {
        return this.XfrmSignalGroupRef;
    }
}
