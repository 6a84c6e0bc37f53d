// Stand-in for EB tresos Studio: a pair of two values.
package dreisoft.tresos.lib2.api.util;

import java.util.Objects;

/**
 * Immutable pair that compares both values with Objects.equals, with a hash code that is
 * consistent with that.
 */
public class Pair<A, B> {
    private final A first;
    private final B last;

    public Pair(final A first, final B last) {
        this.first = first;
        this.last = last;
    }

    public A getFirst() {
        return first;
    }

    public B getLast() {
        return last;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Pair && Objects.equals(first, ((Pair<?, ?>) obj).first)
                && Objects.equals(last, ((Pair<?, ?>) obj).last);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, last);
    }
}
