/*
 * Stand-in for the rewarded-video ad SDK (obfuscated type agu), which no registry serves: only the
 * members RewardedVideoManager and RewardedVideoCallbacks call. The repository of network adapters and the metadata handed to them.
 */
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public final class agu {
    public static final Object a_4 = new Object();
    private static final agu instance = new agu();

    /** adapters' debug output */
    public Boolean e;
    public final Map<String, ags> b = new HashMap<>();
    public final Map<String, String> metaData = new HashMap<>();

    public static agu a() {
        return instance;
    }

    /** Applies the debug setting to an adapter. */
    public void a(ags adapter) {
        adapter.debug = Boolean.TRUE.equals(e);
    }

    public void a(String key, String value) {
        metaData.put(key, value);
    }
}
