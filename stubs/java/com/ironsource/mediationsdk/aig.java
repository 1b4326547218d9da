/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aig), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The rewarded-video manager: showing a loaded video plays it to its end at once and reports opened, started, ended, rewarded and closed.
 */
package com.ironsource.mediationsdk;

public final class aig {
    public ajp v;
    public final Session t = new Session();
    private final aif listeners;

    public aig(aif listeners) {
        this.listeners = listeners;
    }

    /** Shows the video of the named placement. */
    public void a(String placementName) {
        akq l = listeners.a_4;
        aht.a().videoLoaded = false;
        if (l == null) return;
        l.y_();
        l.c();
        l.d();
        l.a(v);
        l.z_();
    }

    /** Shows a programmatic video. */
    public void a(ajp placement) {
        v = placement;
        a(placement.b);
    }

    public static final class Session {
        public String g;
    }
}
