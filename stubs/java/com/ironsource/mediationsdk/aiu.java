/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aiu), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The integration check, which here only logs.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class aiu {
    public static void a(Activity activity) {
        aiy.a().a(aix.a.INTERNAL, "integration check: no ad networks", 1);
    }
}
