// Replacement for EB's Xfrm library: builds the configuration caches.
package eb.tresos.xfrm.api.generator.input;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

public class Factory {
    private final Context context;

    public Factory(final Context context) {
        this.context = context;
    }

    /** @return the cache of the module configuration of that name, empty when there is none. */
    public <T> Optional<T> newModule(final AbstractDataContext input, final Class<T> type, final String moduleName) {
        return input.getChildren().stream().filter(module -> moduleName.equals(module.getName())).findFirst()
                .map(module -> newCache(module, type));
    }

    /** @return one cache per child container of that definition, in order. */
    public <T> Collection<T> newCollection(final AbstractDataContext input, final Class<T> type,
            final String childName) {
        return input.getChildren().stream().filter(child -> childName.equals(child.getDefinition()))
                .map(child -> newCache(child, type)).collect(Collectors.toList());
    }

    /** @return the reference of that name into the AUTOSAR model, empty when it is not set. */
    public <T> Optional<DatabaseReference<T>> newDatabaseReference(final AbstractDataContext input,
            final String refName) {
        return input.getValue(refName).map(path -> new DatabaseReference<>((String) path, context.genenv.getModel()));
    }

    /** @return the cache of the type over the node, built through its (AbstractDataContext, Factory) constructor. */
    public <T> T newCache(final AbstractDataContext input, final Class<T> type) {
        try {
            return type.getConstructor(AbstractDataContext.class, Factory.class).newInstance(input, this);
        } catch (final ReflectiveOperationException e) {
            throw new UnexpectedException(e);
        }
    }
}
