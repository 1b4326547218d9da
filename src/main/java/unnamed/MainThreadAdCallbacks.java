/*
 * Implements the dispatch interface by posting listener callbacks onto the main looper, so every
 * listener call runs on the UI thread whichever thread reports. Each report method does nothing
 * when its listener argument is null. Otherwise it posts a Runnable that passes placementId as the
 * message or reason. The offerwall listener given to reportOfferwallInitFail is stored and reused
 * later by reportOWShowFail. The lifecycle, context and messaging methods are empty.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports failures to the given listeners, mostly on the main thread.
 */
public final class MainThreadAdCallbacks implements AdDispatchListener {

    /**
     * Starts empty. Each posted Runnable reads it when it runs, not when it is posted, so a change
     * made in between is what the callback sees.
     */
    String placementId = "";
    /**
     * Static, so all instances share it. It is created once at class load, bound to the main
     * looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by reportOfferwallInitFail. Until that happens, reportOWShowFail posts nothing.
     */
    private OfferwallListener offerwallListener;

    /**
     * onControllerLoaded is posted rather than called directly. So it runs after the constructor
     * returns, on the main thread, even when the object is built on another thread.
     */
    MainThreadAdCallbacks(AdInitializer initializer) {
        mainHandler.post(new Runnable () {
            @Override
            public void run() {
                initializer.onControllerLoaded();
            }
        });
    }

    @Override
    public final void reportOfferwallInitFail(String code, String message,
                                    Map<String, String> extraParams, OfferwallListener offerwall) {
        if (offerwall != null) {
            // The listener is stored before posting, and the Runnable reads the field when it
            // runs. A second call with a different listener before then redirects this callback
            // too.
            offerwallListener = offerwall;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    offerwallListener.onOfferwallInitFail(placementId);
                }
            });
        }
    }

    /**
     * This override and the empty ones after it ignore their arguments and have no effect.
     */
    @Override
    public final void onOfferwallOpened() {
    }
    @Override
    public final void onMessageReceived(JSONObject message) {
    }
    @Override
    public final void onPause() {
    }
    @Override
    public final void onReady() {
    }
    @Override
    public final void onAttachContext(Context context) {

    }

    @Override
    public final void onDetachContext(Context context) {

    }

    @Override
    public final void setCommunicationWithAdView(AdViewCommunication communication) {

    }

    /**
     * extraParams is ignored. Only the stored listener decides whether anything is posted.
     */
    @Override
    public final void reportOWShowFail(Map<String, String> extraParams) {
        if (offerwallListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    offerwallListener.onOWShowFail(placementId);
                }
            });
        }
    }

    @Override
    public final void destroy() {
    }

    /**
     * Always returns false, whatever the placement name.
     */
    @Override
    public final boolean shouldShowPlacement(String placementName) {
        return false;
    }

    /**
     * Uses the listener passed in, not the stored one, and does not store it.
     */
    @Override
    public final void reportGetOWCreditsFailed(String code, String message, OfferwallListener offerwall) {

        if (offerwall != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    offerwall.onGetOWCreditsFailed(placementId);
                }
            });
        }
    }
    @Override
    public final void reportRewardedVideoSuccess(String code, String message,
                                             DemandSourceInstance instance,
                                             final RewardedVideoEventListener rewardedVideoListener) {

        // instance is dereferenced inside the Runnable. A null instance therefore fails later on
        // the main thread, not in this method.
        if (rewardedVideoListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoListener.onAdFailed(AdConstants.AdType.RewardedVideo, instance.demandSourceName,placementId);
                }
            });
        }
    }
    @Override
    public final void reportRewardedVideoEvent(final JSONObject event,
                                           final RewardedVideoEventListener rewardedVideoListener) {

        if (rewardedVideoListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // optString returns an empty string when the event has no "demandSourceName"
                    // key, so the callback still runs.
                    rewardedVideoListener.onRewardedVideoEvent(event.optString("demandSourceName"),placementId);
                }
            });
        }
    }
    @Override
    public final void reportInterstitialSuccess(String code, String message,
                                            DemandSourceInstance instance,
                                            final InterstitialEventListener interstitialListener) {

        if (interstitialListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onAdFailed(AdConstants.AdType.Interstitial, instance.demandSourceName, placementId);
                }
            });
        }
    }
    @Override
    public final void reportInterstitialLoadFail(final String message,
                                             final InterstitialEventListener interstitialListener) {

        if (interstitialListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The caller's message is passed through unchanged, and placementId fills the
                    // reason argument.
                    interstitialListener.onInterstitialLoadFail(message,placementId);
                }
            });
        }
    }
    @Override
    public final void reportInterstitialShowFail(DemandSourceInstance instance,
                                             Map<String, String> extraParams, final InterstitialEventListener interstitialListener) {

        if (interstitialListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialLoadFail(instance.demandSourceName,placementId);
                }
            });
        }
    }
    @Override
    public final void reportInterstitialEvent(final JSONObject event,
                                          final InterstitialEventListener interstitialListener) {

        if (interstitialListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialShowSuccess(event.optString("demandSourceName"),placementId);
                }
            });
        }
    }
    @Override
    public final void reportInterstitialClose(DemandSourceInstance instance,
                                          Map<String, String> extraParams,
                                          final InterstitialEventListener interstitialListener) {

        if (interstitialListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialShowSuccess(instance.demandSourceName,placementId);
                }
            });
        }
    }
    @Override
    public final void reportBannerLoadSuccess(String code, String message,
                                          DemandSourceInstance instance,
                                          final BannerEventListener bannerListener) {

        if (bannerListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onAdFailed(AdConstants.AdType.Banner, instance.demandSourceName,placementId);
                }
            });
        }
    }
    @Override
    public final void reportBannerEvent(final JSONObject event, final BannerEventListener bannerListener) {

        if (bannerListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerLoadFail(event.optString("demandSourceName"),placementId);
                }
            });
        }
    }
}
