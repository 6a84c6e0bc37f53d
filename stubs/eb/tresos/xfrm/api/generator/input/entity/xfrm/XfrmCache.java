// Replacement for EB's Xfrm library: the cache of an Xfrm module configuration.
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.Collection;
import java.util.Optional;

public class XfrmCache extends CommonCache {
    private final Optional<XfrmGeneralCache> XfrmGeneral;
    private final Collection<XfrmImplementationMappingCache> XfrmImplementationMapping;

    public XfrmCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        this.XfrmGeneral = factory.newCollection(input, XfrmGeneralCache.class, "XfrmGeneral").stream().findFirst();
        this.XfrmImplementationMapping =
                factory.newCollection(input, XfrmImplementationMappingCache.class, "XfrmImplementationMapping");
    }

    public final Optional<XfrmGeneralCache> getXfrmGeneral() {
        return this.XfrmGeneral;
    }

    public final Collection<XfrmImplementationMappingCache> getXfrmImplementationMapping() {
        return this.XfrmImplementationMapping;
    }
}
