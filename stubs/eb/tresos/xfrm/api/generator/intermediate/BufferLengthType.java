// Replacement for EB's Xfrm library: the type of the buffer length parameter.
package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;

public enum BufferLengthType {
    UINT16, UINT32;

    /** @return the XfrmBufferLengthType of the configuration, UINT16 when it is not set. */
    public static BufferLengthType from(final Cache cache) {
        return cache.getXfrm().flatMap(XfrmCache::getXfrmGeneral).flatMap(XfrmGeneralCache::getXfrmBufferLengthType)
                .map(BufferLengthType::valueOf).orElse(UINT16);
    }
}
