/*
 * Holds one ComConfig container, with its ComSignalGroup children read through the factory when
 * the cache is constructed.
 */
package eb.tresos.comxf.generator.input.com;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.Collection;

public final class ComConfigCache extends CommonCache {

    private final Collection<ComSignalGroupCache> ComSignalGroup;

    /** @param input */
    public ComConfigCache(final AbstractDataContext input, final Factory factory) {
        super(input);

        // The factory builds one ComSignalGroupCache for each ComSignalGroup entry under this
        // input.
        this.ComSignalGroup = factory.newCollection(input, ComSignalGroupCache.class, "ComSignalGroup");
    }

    /**
     * @return the ComSignalGroup
     */
    public final Collection<ComSignalGroupCache> getComSignalGroup() {
        return this.ComSignalGroup;
    }

}
