package unnamed;

import org.json.JSONObject;

/**
 * Offerwall lifecycle and credit callbacks. onOWAdCredited returns a boolean to its caller.
 */
public interface OfferwallListener {
    /**
     * This method is invoked when the Initialization attempt of the Offerwall is succesfull
     */
    void onOfferwallInitSuccess();
    /**
     * This method is invoked when the  loading attempt of the Offerwall has failed.
     */
    void onOfferwallInitFail(String errorMessage);
    /**
     * This method is invoked when the user is credited by the Offerwall.
     */
    boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
    /**
     * This method is invoked when getting the Offerwall credits fails.
     */
    void onGetOWCreditsFailed(String error);
    /**
     * This method is invoked when the Offerwall fails to show.
     */
    void onOWShowFail(String error);
    /**
     * This method is invoked when the user closed the Offerwall.
     */
    void onOWAdClosed();

    /**
     * Receives an event name together with its raw JSON data.
     */
    void onOfferwallEventNotificationReceived(String eventName, JSONObject jsonObjectEventData);

    void onOWGeneric(String label, String value);

    /**
     * Receives the placement id of the offerwall that was shown.
     */
    void onOWShowSuccess(String placementId);
}
