package eb.tresos.comxf.generator.input.com;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.Collection;

/**
 * The cache for the ComConfig.
 */
public class ComCache extends CommonCache {

    /** A collection of ComConfig elements. */
    private final Collection<ComConfigCache> ComConfig;

    /**
     * @param input
     * The input.
     * @param factory
     * The factory.
     */
    public ComCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        // Holds one cache per ComConfig child of the input, built once in the constructor.
        this.ComConfig = factory.newCollection(input, ComConfigCache.class, "ComConfig");
    }

    /**
     * @return the ComConfig
     */
    public final Collection<ComConfigCache> getComConfig() {
        return this.ComConfig;
    }

}
