/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aiw), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. An SDK error: code a, message b.
 */
package com.ironsource.mediationsdk;

public final class aiw {
    public final int a;
    public final String b;

    public aiw(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return a + ": " + b;
    }
}
