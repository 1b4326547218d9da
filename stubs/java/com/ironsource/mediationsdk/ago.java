/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ago), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. An SDK event: id and data.
 */
package com.ironsource.mediationsdk;

import org.json.JSONObject;

public final class ago {
    public final int id;
    public final JSONObject data;

    public ago(int id, JSONObject data) {
        this.id = id;
        this.data = data;
    }
}
