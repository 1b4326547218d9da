package unnamed;

import org.json.JSONObject;

/**
 * App-facing interstitial callbacks. Success, failure, open, close, click and reward each get
 * their own method.
 */
public interface InterstitialListener extends BaseListener {

    /**
     * Invoked when interstitial initialization succeeds.
     */
    void onInterstitialInitSuccess();
    /**
     * This method is invoked when Interstitial Ad has initialization failed
     */
    void onInterstitialInitFailed(String errorMessage);
    /**
     * This method is invoked when Interstitial Ad Loaded successfully
     */
    void onInterstitialLoadSuccess();
    /**
     * This method is invoked when Interstitial Ad fails to load
     */
    void onInterstitialLoadFailed(String errorMessage);
    /**
     * This method is invoked when Interstitial Ad is shown
     */
    void onInterstitialOpen();

    /**
     * This method is invoked when Interstitial Ad is closed
     */
    void onInterstitialClose();

    /**
     * This method is invoked when the Interstitial Ad is ShowSuccess
     */
    void onInterstitialShowSuccess();

    /**
     * This method is invoked when the Interstitial Ad is Showfailed
     */
    void onInterstitialShowFailed(String errorMessage);
    /**
     * This method is invoked when the Interstitial Ad is clicked
     */
    void onInterstitialClick();
    /**
     * This method is invoked when the user is rewarded by the Interstitial Ad
     */
    void onInterstitialAdRewarded(String s, int creditedAmount);

    /**
     * Receives an event name together with its raw JSON payload, passed through unchanged.
     */
    void onInterstitialEventNotificationReceived(String eventName, JSONObject jsonObjectEventData);

}
