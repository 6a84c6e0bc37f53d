// Replacement for EB's Xfrm library: a failure the generator did not expect.
package eb.tresos.xfrm.api.generator;

public class UnexpectedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnexpectedException(final Throwable cause) {
        super(cause);
    }
}
