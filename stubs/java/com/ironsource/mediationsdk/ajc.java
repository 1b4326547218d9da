/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ajc), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. A metadata entry: key a_4, value b; a.b is the do-not-sell type.
 */
package com.ironsource.mediationsdk;

public final class ajc {
    public final String a_4;
    public final String b;
    public final int type;

    public ajc(String key, String value, int type) {
        this.a_4 = key;
        this.b = value;
        this.type = type;
    }

    public static final class a {
        public static final int a = 1;
        public static final int b = 2;
    }
}
