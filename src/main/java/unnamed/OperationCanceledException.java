/*
 * An unchecked SdkException subtype that adds no fields, only message constructors.
 */
package unnamed;

public final class OperationCanceledException extends SdkException {
    static final long serialVersionUID = 1;

    public OperationCanceledException() {}

    public OperationCanceledException(String message) {
        super(message);
    }
}
