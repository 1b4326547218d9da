/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ajp), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. A placement, named b.
 */
package com.ironsource.mediationsdk;

public final class ajp {
    public final String b;

    public ajp(String name) {
        this.b = name;
    }
}
