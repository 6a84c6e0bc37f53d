// Replacement for EB's Xfrm library: a configured reference into the AUTOSAR model.
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.TresosDB;

import java.util.Optional;

public final class DatabaseReference<T> {
    private final String name;
    private final TresosDB model;

    public DatabaseReference(final String name, final TresosDB model) {
        this.name = name;
        this.model = model;
    }

    /** @return the AUTOSAR path as configured. */
    public String getName() {
        return name;
    }

    /** @return the element at the path, empty when the reference dangles. */
    @SuppressWarnings("unchecked")
    public Optional<T> getTarget() {
        return Optional.ofNullable((T) model.resolve(name));
    }
}
