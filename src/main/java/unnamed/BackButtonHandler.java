/*
 * Decides whether a back press is consumed, based on a number stored as text in preferences. When
 * that number selects the controller mode, the press is forwarded to the web controller registered
 * for the activity. The method returns true only in controller mode, and only when no exception is
 * raised.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.sdk.controller.WebController;

public final class BackButtonHandler {
    public static BackButtonHandler instance;

    public static BackButtonHandler getInstance() {
        if (instance == null) {
            return new BackButtonHandler();
        } else {
            return instance;
        }
    }

    ///Handle back button according to state
    public static boolean handleBackButton(Activity activity) {
        // The preference defaults to "2". The value 0 maps to DEVICE, 1 maps to NONE, and any
        // other number maps to CONTROLLER. Text that is not a number throws here, outside the try
        // block.
        int storedState = Integer.parseInt(PreferencesManager.getInstance().preferences.getString("back_button_state", "2"));
        int backButtonState = storedState == 0 ? AdConstants.BackButtonState.DEVICE
                : storedState == 1 ? AdConstants.BackButtonState.NONE : AdConstants.BackButtonState.CONTROLLER;

        if (backButtonState == AdConstants.BackButtonState.CONTROLLER) {
            //controller
            try {
                ActivityRegistry activityRegistry = ActivityRegistry.from(activity);
                WebController controller = (WebController) activityRegistry.controllerManager.controller;
                if (controller != null) {
                    String method = "nativeNavigationPressed";
                    controller.b(WebController.b(method,
                            WebController.a("action", "back", null, null, null, null, null, null, null, false)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                //can't send Native nav press
                return false;
            }
            // This line is also reached when the controller is null, so the press counts as
            // consumed even though nothing was sent.
            return true;
        }
        // Both the DEVICE and NONE states return false here.
        return false;
    }

}
