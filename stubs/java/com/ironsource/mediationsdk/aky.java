/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aky), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. Placement capping; there are no capping rules, so 0 (not capped).
 */
package com.ironsource.mediationsdk;

import android.content.Context;

public final class aky {
    public static int b(Context context, ajp placement) {
        return 0;
    }
}
