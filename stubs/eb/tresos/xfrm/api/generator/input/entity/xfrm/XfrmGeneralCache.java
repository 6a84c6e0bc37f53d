// Replacement for EB's Xfrm library: the cache of the XfrmGeneral container.
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.Optional;

public class XfrmGeneralCache extends CommonCache {
    private final Optional<Boolean> XfrmDevErrorDetect;
    private final Optional<Boolean> XfrmVersionInfoApi;
    private final Optional<String> XfrmBufferLengthType;

    public XfrmGeneralCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        this.XfrmDevErrorDetect = input.getValue("XfrmDevErrorDetect").map(Boolean.class::cast);
        this.XfrmVersionInfoApi = input.getValue("XfrmVersionInfoApi").map(Boolean.class::cast);
        this.XfrmBufferLengthType = input.getValue("XfrmBufferLengthType").map(String.class::cast);
    }

    public final Optional<Boolean> getXfrmDevErrorDetect() {
        return this.XfrmDevErrorDetect;
    }

    public final Optional<Boolean> getXfrmVersionInfoApi() {
        return this.XfrmVersionInfoApi;
    }

    /** @return UINT16 or UINT32. */
    public final Optional<String> getXfrmBufferLengthType() {
        return this.XfrmBufferLengthType;
    }
}
