/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aif), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The rewarded-video listener holder: events go to the listener set last.
 */
package com.ironsource.mediationsdk;

public final class aif {
    private static final aif instance = new aif();

    public akq a_4;

    public static aif a() {
        return instance;
    }

    public void a(akq listener) {
        a_4 = listener;
    }

    /** Availability changed. */
    public void a_(boolean available) {
        if (a_4 != null) a_4.a_(available);
    }

    /** Show failed. */
    public void a_(aiw error) {
        if (a_4 != null) a_4.a_(error);
    }
}
