/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type aiy), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The log manager.
 */
package com.ironsource.mediationsdk;

public final class aiy {
    private static final aiy instance = new aiy();

    public static aiy a() {
        return instance;
    }

    public void a(aix.a tag, String message, int level) {
        System.out.println("ads " + tag + " [" + level + "] " + message);
    }

    public void a(aix.a tag, String message, Throwable error) {
        System.out.println("ads " + tag + " " + message + ": " + error);
    }
}
