// Replacement for EB's Xfrm library: a signal's element has no platform type.
package eb.tresos.xfrm.api.generator;

public class PrimitiveDataTypeIsNullException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PrimitiveDataTypeIsNullException(final Throwable cause) {
        super(cause);
    }
}
