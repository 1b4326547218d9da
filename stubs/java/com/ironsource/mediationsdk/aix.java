/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aix), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The log tags.
 */
package com.ironsource.mediationsdk;

public final class aix {
    public enum a { API, INTERNAL }
}
