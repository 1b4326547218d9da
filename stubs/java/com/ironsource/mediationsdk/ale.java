/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type ale), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. Event data helpers.
 */
package com.ironsource.mediationsdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class ale {
    public static JSONObject a(String key, String value, String stored) {
        JSONObject data = new JSONObject();
        try {
            data.put("key", key).put("value", value).put("stored", stored);
        } catch (JSONException ignored) {
        }
        return data;
    }
}
