/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type alb), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. Builds SDK errors.
 */
package com.ironsource.mediationsdk;

public final class alb {
    public static aiw a(String message, String adUnit) {
        return new aiw(509, adUnit + ": " + message);
    }
}
