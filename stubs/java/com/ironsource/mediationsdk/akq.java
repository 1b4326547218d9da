/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type akq), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The rewarded-video listener.
 */
package com.ironsource.mediationsdk;

public interface akq {
    /** opened */
    void y_();

    /** closed */
    void z_();

    /** availability changed */
    void a_(boolean available);

    /** started */
    void c();

    /** ended */
    void d();

    /** rewarded */
    void a(ajp placement);

    /** show failed */
    void a_(aiw error);

    /** clicked */
    void b(ajp placement);
}
