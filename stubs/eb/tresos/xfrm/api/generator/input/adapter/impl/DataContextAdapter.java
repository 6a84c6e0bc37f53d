// Replacement for EB's Xfrm library: configuration access over the host's configuration nodes.
package eb.tresos.xfrm.api.generator.input.adapter.impl;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class DataContextAdapter extends AbstractDataContext {
    private final DCtxt node;

    private DataContextAdapter(final DCtxt node) {
        this.node = node;
    }

    /** @return the context over the configuration root of the run. */
    public static AbstractDataContext newRoot(final Context context) {
        return new DataContextAdapter(context.genenv.getDCtxtVariable());
    }

    @Override
    public String getName() {
        return node.getName();
    }

    @Override
    public String getDefinition() {
        return node.getDefinition();
    }

    @Override
    public String getPackageName() {
        return node.getPackageName();
    }

    @Override
    public List<AbstractDataContext> getChildren() {
        return node.getChildren().stream().map(DataContextAdapter::new).collect(Collectors.toList());
    }

    @Override
    public Optional<Object> getValue(final String name) {
        return Optional.ofNullable(node.getValue(name));
    }
}
