// Replacement for EB's Xfrm library: small static helpers.
package eb.tresos.xfrm.api.auxiliary;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

public final class StaticHelpers {
    private StaticHelpers() {
    }

    public static String getStackTrace(final Throwable throwable) {
        final StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean areObjectsEqual(final Object first, final Object second) {
        return Objects.equals(first, second);
    }
}
