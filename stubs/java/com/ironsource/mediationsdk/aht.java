/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aht), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The SDK facade: init with an app key, then one default placement. It has no ad network behind it, so no video is ever loaded unless a test loads one (videoLoaded).
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

public final class aht {
    public static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private static final aht instance = new aht();

    public final aiy d = aiy.a();
    public final aif e = aif.a();
    /** demand-only mode */
    public boolean i;
    /** programmatic mode, shown through l */
    public boolean m;
    public aig l;
    public Context g;
    public aig a_4;
    /** Whether a video is ready to show; only a test's own call sets it. */
    public boolean videoLoaded;
    private final ajp defaultPlacement = new ajp(DEFAULT_PLACEMENT);

    public static aht a() {
        return instance;
    }

    /** Resets the rewarded-video ad unit before init. */
    public void o() {
        a_4 = null;
        ahv.a().state = ahv.a.NOT_INITIATED;
    }

    /** Init with the app key. */
    public void a(Activity activity, String appKey) {
        d.a(aix.a.API, "init(appKey:" + appKey + ")", 1);
        g = activity;
        a_4 = new aig(e);
        ahv.a().state = ahv.a.INITIATED;
        e.a_(j());
    }

    /** Whether a rewarded video is available. */
    public boolean j() {
        return k() && videoLoaded;
    }

    /** Whether the rewarded-video ad unit finished its init. */
    public boolean k() {
        return a_4 != null && ahv.a().b() == ahv.a.INITIATED;
    }

    /** The placement of that name, or null. */
    public ajp c(String name) {
        return defaultPlacement.b.equals(name) ? defaultPlacement : null;
    }

    /** The default placement. */
    public ajp i() {
        return defaultPlacement;
    }
}
