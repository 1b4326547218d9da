/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ags), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. A network adapter.
 */
package com.ironsource.mediationsdk;

public final class ags {
    public boolean debug;
}
