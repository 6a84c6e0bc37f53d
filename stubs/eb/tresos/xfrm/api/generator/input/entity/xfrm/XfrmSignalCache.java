// Replacement for EB's Xfrm library: the cache of an XfrmSignal container.
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.Factory;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.CommonCache;

import java.util.Optional;

public class XfrmSignalCache extends CommonCache {
    private final Optional<XfrmSignalChoiceCache> XfrmSignalChoice;

    public XfrmSignalCache(final AbstractDataContext input, final Factory factory) {
        super(input);
        this.XfrmSignalChoice =
                factory.newCollection(input, XfrmSignalChoiceCache.class, "XfrmSignalChoice").stream().findFirst();
    }

    public final Optional<XfrmSignalChoiceCache> getXfrmSignalChoice() {
        return this.XfrmSignalChoice;
    }
}
