/*
 * Drives the rewarded video ad for three uses, chosen by rewardAction: 0 and 1 come from the
 * ranking panel and 2 from the quest menu. initRewardedVideo sets up the mediation library once,
 * on the Android UI thread, and registers a RewardedVideoCallbacks listener. showRewardedVideo2
 * stores the action, asks the library to show its default placement, then posts screen cleanup to
 * the libGDX render thread. The listener and RewardTask read rewardAction later, so it holds the
 * action of the latest request. When a check fails or no video is ready, the panel or menu shows
 * its no-video message instead.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.badlogic.gdx.Gdx;

import com.ironsource.mediationsdk.*;

import org.json.JSONObject;

public final class RewardedVideoManager implements RewardControl {

    /**
     * Set by the first qualifying initRewardedVideo; showRewardedVideo2 refuses to show until
     * then.
     */
    public boolean initialized;
    public Activity activity;
    public MainGame owner;
    /**
     * Written on the UI thread by showRewardedVideo2 and read on the render thread by posted
     * runnables, RewardTask and the callbacks: 0 gold, 1 ruby, 2 quest menu.
     */
    int rewardAction;
    public RewardedVideoManager(Activity activity, MainGame mainGame) {
        this.activity = activity;
        this.owner = mainGame;
        initialized = false;
    }
    @Override
    public final void initRewardedVideo() {

        // All library setup runs on the Android UI thread, and showRewardedVideo2 also reads
        // initialized there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires adsDisabled() to return true and Cr to be nonzero. Showing later
                // requires Cr to equal exactly 1, so a Cr of 2 initializes but never shows.
                if (owner.adsDisabled() && owner.gameData.liveSave.getCr() != 0 && !initialized) {

                    // Set first so repeated calls skip the whole setup.
                    initialized = true;

                    RewardedVideoCallbacks listener = new RewardedVideoCallbacks(RewardedVideoManager.this);

                    // Runs only while showHints is false, the same condition as the aiu.a call
                    // after initialization.
                    if (!owner.showHints) {
                        // turn on adapter debug output
                        aht.a();
                        aiy.a().a(aix.a.API, "setAdaptersDebug : true", 1);
                        agu adapters = agu.a();
                        // Holding the a_4 lock keeps the flag write and the pass over the values
                        // of b together.
                        synchronized (agu.a_4) {
                            adapters.e = Boolean.TRUE;
                            for (ags adapter : adapters.b.values()) {
                                adapters.a(adapter);
                            }
                        }
                    }

                    // The listener is registered in two places, field a_4 of sdk.e and aif.a(),
                    // and both happen before the init call below.
                    aht sdk = aht.a();
                    sdk.d.a(aix.a.API, "setRewardedVideoListener(RVListener)", 1);
                    sdk.e.a_4 = listener;
                    aif.a().a(listener);

                    aht.a().o();
                    // Metadata is set before initialization because setMetaData only logs and
                    // sends event 51, without storing the value, once the state is INITIATED.
                    setMetaData("do_not_sell", "false");
                    aht.a().a(RewardedVideoManager.this.activity, "YOUR_APP_KEY");
                    if (!owner.showHints) {
                        aiu.a(RewardedVideoManager.this.activity);
                    }
                }
            }
        });
    }

    /**
     * Every outcome ends in a runnable posted to the render thread: cleanup after a show attempt,
     * or the no-video message when a check fails.
     */
    @Override
    public final void showRewardedVideo2(final int rewardAction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before the checks so the no-video branch and later callbacks also see
                // this action.
                RewardedVideoManager.this.rewardAction = rewardAction;
                if (owner.adsDisabled() && owner.gameData.liveSave.getCr() == 1 && initialized) {

                    // When aht.a().j() returns false, the no-video message is posted instead of a
                    // show attempt.
                    if (aht.a().j()) {
                        // show the video in the default placement
                        aht sdk = aht.a();
                        // The call string is reused to log any exception caught below.
                        String call = new StringBuilder("showRewardedVideo(").append("DefaultRewardedVideo").append(")")
                                .toString();
                        sdk.d.a(aix.a.API, call, 1);
                        try {
                            // Each refusal below is handed to sdk.e.a_ as an error object; sdk.e
                            // is the object whose a_4 was given the listener at init.
                            if (sdk.i) {
                                sdk.d.a(aix.a.API,
                                        "Rewarded Video was initialized in demand only mode. Use showISDemandOnlyRewardedVideo instead",
                                        3);
                                sdk.e.a_(alb.a("Rewarded Video was initialized in demand only mode. Use showISDemandOnlyRewardedVideo instead",
                                        "Rewarded Video"));
                            } else if (!sdk.k()) {
                                sdk.e.a_(alb.a("showRewardedVideo can't be called before the Rewarded Video ad unit initialization completed successfully",
                                        "Rewarded Video"));
                            } else if (sdk.m && sdk.l != null) {
                                // With m set and l present, the placement named
                                // DefaultRewardedVideo is used, else the one from sdk.i(). If both
                                // are null, error 1021 is reported and nothing is shown.
                                ajp placement = sdk.c("DefaultRewardedVideo");
                                if (placement == null) {
                                    placement = sdk.i();
                                }
                                if (placement == null) {
                                    sdk.d.a(aix.a.INTERNAL,
                                            "showProgrammaticRewardedVideo error: empty default placement in response",
                                            3);
                                    aiw error = new aiw(1021,
                                            "showProgrammaticRewardedVideo error: empty default placement in response");
                                    sdk.e.a_(error);
                                } else {
                                    sdk.l.a(placement);
                                }
                            } else {
                                // In this path, findPlacement picks the placement, and leaving the
                                // block early keeps validPlacement null.
                                ajp placement = sdk.c("DefaultRewardedVideo");
                                ajp validPlacement = null;
                                findPlacement: {
                                    if (placement == null) {
                                        sdk.d.a(aix.a.API,
                                                "Placement is not valid, please make sure you are using the right placements, using the default placement.",
                                                3);
                                        placement = sdk.i();
                                        if (placement == null) {
                                            sdk.d.a(aix.a.API,
                                                    "Default placement was not found, please make sure you are using the right placements.",
                                                    3);
                                            // With no placement at all there is only a log line,
                                            // no error object and no show, yet the cleanup below
                                            // still runs.
                                            break findPlacement;
                                        }
                                    }
                                    // Capping status 0 means no message. Any other status s
                                    // indexes aht$1.b[s - 1], and table values 1, 2 or 3 give the
                                    // capped message; for example, a capped placement named Home
                                    // yields "placement Home is capped".
                                    int cappingStatus = aky.b(sdk.g, placement);
                                    String placementName = placement.b;
                                    String cappedMessage;
                                    if (cappingStatus != 0) {
                                        switch (aht$1.b[cappingStatus - 1]) {
                                            case 1:
                                            case 2:
                                            case 3:
                                                cappedMessage = "placement " + placementName + " is capped";
                                                break;
                                            default:
                                                cappedMessage = null;
                                                break;
                                        }
                                    } else {
                                        cappedMessage = null;
                                    }
                                    // TextUtils.isEmpty counts null as empty, so an uncapped
                                    // placement falls through to the else.
                                    if (!TextUtils.isEmpty(cappedMessage)) {
                                        sdk.d.a(aix.a.API, cappedMessage, 1);
                                        // When capped, error 524 is reported with the message and
                                        // validPlacement stays null.
                                        sdk.e.a_(new aiw(524, cappedMessage));
                                    } else {
                                        validPlacement = placement;
                                    }
                                }
                                // The chosen placement and its name are stored on sdk.a_4 before a
                                // is called with that name.
                                if (validPlacement != null) {
                                    aig videoManager = sdk.a_4;
                                    videoManager.v = validPlacement;
                                    videoManager.t.g = validPlacement.b;
                                    sdk.a_4.a(validPlacement.b);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the show steps is logged with the call string and
                            // reported as error 510 carrying its message. The cleanup below runs
                            // either way.
                            sdk.d.a(aix.a.API, call, e);
                            sdk.e.a_(new aiw(510, e.getMessage()));
                        }
                        // This runs right after the show request, whether it succeeded or not. For
                        // actions 0 and 1 it closes the ranking panel and increments Bh. For
                        // action 2 it closes the quest menu. Touches cut off by the video are dropped from the
                        // bonus buttons.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field when the runnable runs, not when it was posted,
                                // so a newer request in between decides which screen is cleared.
                                if (RewardedVideoManager.this.rewardAction == 0 || RewardedVideoManager.this.rewardAction == 1) {
                                    ResultScreen rankingPanel = owner.screenLayers.rankingPanel;
                                    rankingPanel.hideLoadingOverlay();
                                    rankingPanel.coinButton.getClickListener().cancel();
                                    rankingPanel.xpButton.getClickListener().cancel();
                                    rankingPanel.game.gameData.liveSave.setBh(rankingPanel.game.gameData.liveSave.getBh() + 1);
                                    rankingPanel.game.upgradeManager.resumeAll();
                                    rankingPanel.game.upgradeManager.stopMusic();
                                } else if (RewardedVideoManager.this.rewardAction == 2) {
                                    QuestMenu questMenu = owner.screenLayers.questMenu;
                                    questMenu.hideMenu();
                                    // The quest menu path resumes upgradeManager but leaves Bh and
                                    // the bonus buttons alone.
                                    questMenu.game.upgradeManager.resumeAll();
                                }
                            }
                        });
                    } else {
                        // No video is ready, so there is no show attempt and no cleanup, only the
                        // message.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (RewardedVideoManager.this.rewardAction == 0 || RewardedVideoManager.this.rewardAction == 1) {
                                    owner.screenLayers.rankingPanel.showNoVideoMessage();
                                } else if (RewardedVideoManager.this.rewardAction == 2) {
                                    owner.screenLayers.questMenu.showNoVideoMessage();
                                }
                            }
                        });
                    }
                }else{
                    // Also reached before initialization or when Cr is not 1.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (RewardedVideoManager.this.rewardAction == 0 || RewardedVideoManager.this.rewardAction == 1) {
                                owner.screenLayers.rankingPanel.showNoVideoMessage();
                            } else if (RewardedVideoManager.this.rewardAction == 2) {
                                owner.screenLayers.questMenu.showNoVideoMessage();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores a key and value for the library when the state is not INITIATED; otherwise it only
     * reports the attempt.
     */
    private void setMetaData(String key, String value) {
        aht.a();
        // Once the state is INITIATED, the value is neither validated nor stored. Only a warning
        // and event 51 with an empty third field are sent.
        if (ahv.a().b() == ahv.a.INITIATED) {
            aiy.a().a(aix.a.API,
                    "setMetaData must be called prior to Init. Calling it after init will be ignored", 1);
            JSONObject data = ale.a(key, value, "");
            ago event = new ago(51, data);
            ais.e().b(event);
        } else {
            aiy.a().a(aix.a.API,
                    new StringBuilder("setMetaData: key=").append(key).append(", value=")
                    .append(value).toString(), 1);
            String keyError;
            // The pattern needs at least one letter, digit, dot, dash or underscore, so an empty
            // key or value fails, as does one containing a space.
            if (!key.matches("[A-Za-z0-9_\\-.]+")) {
                keyError = "The MetaData key you entered is invalid. Please enter a key of maximum 64 characters that consists of only letters, digits and the following characters: . - _";
            } else {
                keyError = "";
            }
            String valueError;
            if (!value.matches("[A-Za-z0-9_\\-.]+")) {
                valueError = "The MetaData value you entered is invalid. Please enter a value of maximum 64 characters that consists of only letters, digits and the following characters: . - _";
            } else {
                valueError = "";
            }
            // Only one error is logged, so a bad key hides a bad value.
            if (keyError.length() > 0) {
                aiy.a().a(aix.a.API, keyError, 2);
            } else if (valueError.length() > 0) {
                aiy.a().a(aix.a.API, valueError, 2);
            } else {
                // The key is lowercased for storage, while the event below carries the key as
                // given. do_not_sell in any letter case gets type ajc.a.b.
                String lowerKey = key.toLowerCase();
                int keyType;
                if (lowerKey.equalsIgnoreCase("do_not_sell")) {
                    keyType = ajc.a.b;
                } else {
                    keyType = ajc.a.a;
                }
                if (keyType == ajc.a.b) {}
                ajc metaData = new ajc(lowerKey, value, keyType);
                String metaKey = metaData.a_4;
                String metaValue = metaData.b;
                // The stored pair comes from the ajc object's fields, and its b value is sent as
                // the third field of event 50.
                agu.a().a(metaKey, metaValue);
                JSONObject data = ale.a(key, value, metaValue);
                ago event = new ago(50, data);
                ais.e().b(event);
            }
        }
    }
}
