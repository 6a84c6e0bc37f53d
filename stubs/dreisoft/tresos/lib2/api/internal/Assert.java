// Stand-in for EB tresos Studio: argument checks that throw IllegalArgumentException.
package dreisoft.tresos.lib2.api.internal;

public final class Assert {
    private Assert() {
    }

    public static void assertNotNull(final String name, final Object value) {
        assertTrue(name + " must not be null", value != null);
    }

    public static void assertTrue(final String message, final boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
