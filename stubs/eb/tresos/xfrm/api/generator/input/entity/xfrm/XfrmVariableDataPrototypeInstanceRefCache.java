// Replacement for EB's Xfrm library: the cache of an XfrmVariableDataPrototypeInstanceRef (a port and its data element).
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public class XfrmVariableDataPrototypeInstanceRefCache extends CommonCache {
    private final Optional<IPortPrototype> contextPort;
    private final Optional<DatabaseReference<IVariableDataPrototype>> target;

    public XfrmVariableDataPrototypeInstanceRefCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        this.contextPort = factory.<IPortPrototype>newDatabaseReference(input, "Context")
                .flatMap(DatabaseReference::getTarget);
        this.target = factory.newDatabaseReference(input, "Target");
    }

    /** @return the port the data element is referenced through. */
    public final Optional<IPortPrototype> getContextPort() {
        return this.contextPort;
    }

    /** @return the data element. */
    public final Optional<DatabaseReference<IVariableDataPrototype>> getTarget() {
        return this.target;
    }
}
