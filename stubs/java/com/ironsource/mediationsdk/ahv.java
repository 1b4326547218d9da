/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ahv), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The init state.
 */
package com.ironsource.mediationsdk;

public final class ahv {
    public enum a { NOT_INITIATED, INITIATED }

    private static final ahv instance = new ahv();
    a state = a.NOT_INITIATED;

    public static ahv a() {
        return instance;
    }

    public a b() {
        return state;
    }
}
