/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ais), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The events manager, which here logs each event.
 */
package com.ironsource.mediationsdk;

public final class ais {
    private static final ais instance = new ais();

    public static ais e() {
        return instance;
    }

    public void b(ago event) {
        aiy.a().a(aix.a.INTERNAL, "event " + event.id + " " + event.data, 0);
    }
}
