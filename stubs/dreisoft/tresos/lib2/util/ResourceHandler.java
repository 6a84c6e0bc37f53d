// Stand-in for EB tresos Studio: resource bundles registered under a name.
package dreisoft.tresos.lib2.util;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bundles load for Locale.ROOT only, and an unregistered name gives null.
 */
public final class ResourceHandler {
    private static final Map<String, ResourceBundle> BUNDLES = new ConcurrentHashMap<>();

    private ResourceHandler() {
    }

    public static void registerResourceBundle(final String name, final String baseName, final ClassLoader loader) {
        BUNDLES.put(name, ResourceBundle.getBundle(baseName, Locale.ROOT, loader));
    }

    public static ResourceBundle getResourceBundle(final String name) {
        return BUNDLES.get(name);
    }
}
