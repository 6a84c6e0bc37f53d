// Stand-in for EB tresos Studio: a status with code, severity (1 info, 2 warning, 4 error) and parameters.
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Date;

/**
 * Keeps the code, the severity and a copy of the parameters, and ignores userStatus and the
 * timestamp. toString labels any severity other than ERROR or WARNING as INFO.
 */
public class APIOperationStatus {
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 4;

    private final String code;
    private final int severity;
    private final Object[] parameters;

    protected APIOperationStatus(final String code, final int severity, final Object[] parameters,
            final boolean userStatus) {
        this.code = code;
        this.severity = severity;
        this.parameters = parameters.clone();
    }

    protected APIOperationStatus(final String code, final int severity, final Object[] parameters,
            final boolean userStatus, final Date timestamp) {
        this(code, severity, parameters, userStatus);
    }

    public String getResourceBundleName() {
        return null;
    }

    public String getCode() {
        return code;
    }

    public int getSeverity() {
        return severity;
    }

    /** @return the bundle text of the code, formatted with the parameters. */
    public String getMessage() {
        return MessageFormat.format(ResourceHandler.getResourceBundle(getResourceBundleName()).getString(code),
                parameters);
    }

    @Override
    public String toString() {
        final String level = severity == ERROR ? "ERROR" : severity == WARNING ? "WARNING" : "INFO";
        return level + ' ' + code + ": " + getMessage();
    }
}
