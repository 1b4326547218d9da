package unnamed;

/**
 * Interstitial callbacks added on top of the generic ones. MainThreadAdCallbacks passes its
 * placementId as the reason argument.
 */
public interface InterstitialEventListener extends AdEventListener {

    /***
     * @param msg the name of the demand source
     * @param reason of the failure
     */
    void onInterstitialLoadFail(String msg, String reason);

    /**
     * @param msg the name of the demand source
     */
    void onInterstitialShowSuccess(String msg, String reason);

    /**
     * @param reason error message
     */
    void onInterstitialShowFail(String reason);

    /**
     * @param reason error message
     */
    void onInterstitialInitFail(String reason);

    /**
     * @param msg            the name of the demand source
     * @param creditedAmount amount of credits's
     */
    void onInterstitialCredited(String msg, int creditedAmount);

}
