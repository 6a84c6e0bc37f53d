// Replacement for EB's Xfrm library: the base of the caches over one configuration node.
package eb.tresos.xfrm.api.generator.input.entity;

import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

public class CommonCache {
    private final String name;

    public CommonCache(final AbstractDataContext input) {
        this.name = input.getName();
    }

    /** @return the name of the container. */
    public String getName() {
        return name;
    }
}
