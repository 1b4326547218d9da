/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aht$1), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. Maps a capping status (1-based) to its switch case.
 */
package com.ironsource.mediationsdk;

public final class aht$1 {
    public static final int[] b = {1, 2, 3, 4};
}
