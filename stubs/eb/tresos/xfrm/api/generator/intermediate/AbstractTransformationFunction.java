// Replacement for EB's Xfrm library: a generated (de)serializer function, ordered by name.
package eb.tresos.xfrm.api.generator.intermediate;

import java.util.Objects;

public abstract class AbstractTransformationFunction implements Comparable<AbstractTransformationFunction> {
    private final String name;
    private final boolean serializer;
    private final boolean safeTransformation;

    protected AbstractTransformationFunction(final String name, final boolean isSerializer,
            final boolean isSafeTransformation) {
        this.name = name;
        this.serializer = isSerializer;
        this.safeTransformation = isSafeTransformation;
    }

    public String getName() {
        return name;
    }

    public boolean isSerializer() {
        return serializer;
    }

    /** @return true when the function transforms E2E-protected data. */
    public boolean isSafeTransformation() {
        return safeTransformation;
    }

    @Override
    public int compareTo(final AbstractTransformationFunction other) {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof AbstractTransformationFunction)) {
            return false;
        }
        final AbstractTransformationFunction other = (AbstractTransformationFunction) obj;
        return name.equals(other.name) && serializer == other.serializer
                && safeTransformation == other.safeTransformation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, serializer, safeTransformation);
    }
}
