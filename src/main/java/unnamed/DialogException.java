/*
 * An SdkException that carries an error code and a URL along with its message, and prints all
 * three in toString.
 */
package unnamed;

public final class DialogException extends SdkException {
    static final long serialVersionUID = 1;
    private int errorCode;
    private String url;
    public DialogException(String message, int errorCode, String url) {
        super(message);
        this.errorCode = errorCode;
        this.url = url;
    }
    @Override
    public final String toString() {
        // Replaces the parent's toString, which returns only the message.
        return "{FacebookDialogException: "
            + "errorCode: " + errorCode
            + ", message: " + getMessage()
            + ", url: " + url
            + "}";
    }
}
