// Stand-in for EB tresos Studio: the severity registered for each status code.
package dreisoft.tresos.lib2.util.eclipse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Severities are keyed by class name plus '/' plus code, so one code under two classes stays
 * apart. register returns the code so that it can initialise a constant.
 */
public final class OperationStatusRegistry {
    private static final Map<String, Integer> SEVERITIES = new ConcurrentHashMap<>();

    private OperationStatusRegistry() {
    }

    public static String register(final Class<?> type, final String name, final String code, final int severity) {
        SEVERITIES.put(type.getName() + '/' + code, severity);
        return code;
    }

    public static int getSeverity(final Class<?> type, final String code) {
        return SEVERITIES.get(type.getName() + '/' + code);
    }
}
