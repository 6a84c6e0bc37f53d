/*
 * Holds one ComGroupSignal entry and its optional reference to an ISignalToIPduMapping in the
 * system database, read once when the cache is constructed.
 */
package eb.tresos.comxf.generator.input.com;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

public final class ComGroupSignalCache extends CommonCache {

    private final Optional<DatabaseReference<IISignalToIPduMapping>> ComSystemTemplateSystemSignalRef;

    /**
     * C'tor
     * @param input
     * @param factory
     */
    public ComGroupSignalCache(final AbstractDataContext input, final Factory factory) {
        super(input);

        // The reference is optional, so callers must handle an empty value when the parameter
        // yields no reference.
        this.ComSystemTemplateSystemSignalRef =
                factory.newDatabaseReference(input, "ComSystemTemplateSystemSignalRef");
    }

    /**
     * @return the ComSystemTemplateSystemSignalRef
     */
    public final Optional<DatabaseReference<IISignalToIPduMapping>> getComSystemTemplateSystemSignalRef() {
        return this.ComSystemTemplateSystemSignalRef;
    }

}
