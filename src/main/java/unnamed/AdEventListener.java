package unnamed;

import org.json.JSONObject;

/**
 * Callbacks a demand source reports for each ad type. In the calls shown here, msg carries the
 * demand source name.
 */
public interface AdEventListener {
    /***
     * @param creditsInfo - credit data of the demand source
     */
    void onAdReady(AdConstants.AdType adType, String msg, CreditsInfo creditsInfo);

    /***
     * This part is invoked when the demand source fails.
     */
    void onAdFailed(AdConstants.AdType adType, String msg, String reason);

    /***
     * This receives events of the demand source.
     */
    void onAdEvent(AdConstants.AdType adType, String msg, String eventName, JSONObject eventData);

    /***
     * @param adType the type of ad that was shown
     */
    void onAdShown(AdConstants.AdType adType, String msg);

    /***
     * @param adType the type of ad that has been clicked on
     */
    void onAdClicked(AdConstants.AdType adType, String msg);

    /***
     * @param adType the type of ad that is about to be closed
     */
    void onAdClosed(AdConstants.AdType adType, String msg);
}
