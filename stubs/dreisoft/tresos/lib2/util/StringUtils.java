// Stand-in for EB tresos Studio: string helpers.
package dreisoft.tresos.lib2.util;

import java.util.Collection;

public final class StringUtils {
    private StringUtils() {
    }

    public static String join(final Collection<String> parts, final String separator) {
        return String.join(separator, parts);
    }
}
