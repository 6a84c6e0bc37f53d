/*
 * Holds one ComSignalGroup entry: an optional reference to its ISignalToIPduMapping and the
 * ComGroupSignal children beneath it. Both are read through the factory in the constructor and
 * returned unchanged by the getters.
 */
package eb.tresos.comxf.generator.input.com;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Collection;
import java.util.Optional;

public final class ComSignalGroupCache extends CommonCache {

    private final Optional<DatabaseReference<IISignalToIPduMapping>> ComSystemTemplateSignalGroupRef;
    private final Collection<ComGroupSignalCache> ComGroupSignal;

    /**
     * C'tor
     * @param input
     * @param factory
     */
    public ComSignalGroupCache(final AbstractDataContext input, final Factory factory) {
        super(input);

        // Optional, so an empty value is possible when the parameter yields no reference, and
        // callers must check it before resolving the mapping.
        this.ComSystemTemplateSignalGroupRef =
                factory.newDatabaseReference(input, "ComSystemTemplateSignalGroupRef");
        // One ComGroupSignalCache is built for each ComGroupSignal entry under this signal group.
        this.ComGroupSignal = factory.newCollection(input, ComGroupSignalCache.class, "ComGroupSignal");
    }


    /**
     * @return the ComSystemTemplateSignalGroupRef
     */
    public final Optional<DatabaseReference<IISignalToIPduMapping>> getComSystemTemplateSignalGroupRef() {
        return this.ComSystemTemplateSignalGroupRef;
    }

    /**
     * @return the ComGroupSignal
     */
    public final Collection<ComGroupSignalCache> getComGroupSignal() {
        return this.ComGroupSignal;
    }

}
