/*
 * Unchecked base exception for SDK errors with the four usual constructors. toString returns only
 * the message, which is null for the no-argument constructor.
 */
package unnamed;

public class SdkException extends RuntimeException {
    static final long serialVersionUID = 1;

    public SdkException() {}

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable inner) {
        super(message, inner);
    }

    public SdkException(Throwable inner) {
        super(inner);
    }

    @Override
    public String toString() {
        return this.getMessage();
    }
}
