package unnamed;

import org.json.JSONObject;

/**
 * App-facing rewarded video callbacks. onRVInitSuccess receives the parsed CreditsInfo, where keys
 * missing from the JSON leave fields null and hasAdUnits shows whether numOfAdUnits was present.
 */
public interface RewardedVideoListener extends BaseListener {
    /**
     * This method is invoked when the RewardedVideo initialization is succesfull
     */
    void onRVInitSuccess(CreditsInfo aProductParams);/***
     * This method is invoked when the RewardedVideo initialization has failed
     * @param description - A string which represents the reason of the failure
     */
    void onRVInitFail(String description);
    /**
     * This method is invoked when the RewardedVideo ad view has opened.
     */
    void onRVAdOpened();
    /**
     * This method is invoked when the RewardedVideo ad view is about to be closed.
     */
    void onRVAdClosed();
    /**
     * This method is invoked when the user is credited by the RewardedVideo ad.
     */
    void onRVAdCredited(int amount);
    /**
     * This method is invoked when the list of available ad units returns 0 size.
     */
    void onRVNoMoreOffers();

    /**
     * This method is invoked when the RewardedVideo ad fails to show.
     */
    void onRVShowFail(String description);

    /**
     * This method is invoked when the RewardedVideo ad has been clicked.
     */
    void onRVAdClicked();

    /**
     * This method is invoked when a RewardedVideo event notification is received.
     */
    void onRVEventNotificationReceived(String eventID, JSONObject eventData);
}
