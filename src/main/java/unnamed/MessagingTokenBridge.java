package unnamed;

import android.webkit.JavascriptInterface;

/**
 * Hands the messaging token to JavaScript, only on the first request.
 */
public final class MessagingTokenBridge {

    private SignatureVerifier verifier;
    /**
     * Once set, the flag stays true for the life of the bridge, so handing out the key again needs
     * a new bridge.
     */
    private boolean tokenRequested = false;

    public MessagingTokenBridge(SignatureVerifier verifier) {
        this.verifier = verifier;
    }

    /**
     * Exposed to page JavaScript. The first call returns the key and every later call returns "".
     */
    @JavascriptInterface
    public final String getTokenForMessaging() {
        if (tokenRequested) {
            return "";
        }
        tokenRequested = true;
        return verifier.secretKey;
    }
}
