/*
 * Keeps an AccessToken as a JSON string under one SharedPreferences key. When that key is missing
 * and the SDK allows it, loading falls back to a legacy cache; a token found there is moved into
 * the key and the legacy store is then cleared. Save and clear touch the current key, and clear
 * also empties the legacy store. The LegacyTokenHelper is built lazily on first need. JSON errors
 * are swallowed: a failed save leaves the old value, and an unreadable stored string loads as
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.internal.Validate;

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenStore {
    private final SharedPreferences prefs;
    private final Stub provider;
    private LegacyTokenHelper helper;

    private AccessTokenStore(SharedPreferences prefs, Stub provider) {
        this.prefs = prefs;
        this.provider = provider;
    }

    public AccessTokenStore() {
        prefs = SdkUtil.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
        provider = new Stub();
    }

    public final AccessToken loadToken() {
        AccessToken accessToken = null;
        // The key's presence decides the branch, not its value, so a present but unparsable value
        // returns null without trying the legacy cache.
        if (prefs.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
            accessToken = loadCachedToken();
        } else if (SdkUtil.isLegacyTokenUpgradeSupported()) {
            // Move a token from the legacy cache into the current one
            Bundle bundle = getHelper().load();
            if (bundle != null && LegacyTokenHelper.hasTokenInformation(bundle)) {
                accessToken = AccessToken.createFromLegacyCache(bundle);
            }

            if (accessToken != null) {
                // Writing the migrated token into the current key makes later loads take the first
                // branch; the legacy copy is cleared only after this write.
                saveToken(accessToken);
                getHelper().clear();
            }
        }

        return accessToken;
    }

    public final void saveToken(AccessToken accessToken) {
        Validate.notNull(accessToken, "accessToken");
        try {
            JSONObject jsonObject = accessToken.toJSONObject();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after sees the new value.
            prefs.edit().putString("com.facebook.AccessTokenManager.CachedAccessToken", jsonObject.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    public final void clearToken() {
        prefs.edit().remove("com.facebook.AccessTokenManager.CachedAccessToken").apply();
        // The legacy store is emptied as well, so a later loadToken with no current key cannot
        // migrate an old token back.
        if (SdkUtil.isLegacyTokenUpgradeSupported()) {
            getHelper().clear();
        }
    }

    private AccessToken loadCachedToken() {
        AccessToken accessToken = null;
        String jsonString = prefs.getString("com.facebook.AccessTokenManager.CachedAccessToken", null);
        if (jsonString != null) {
            try {
                accessToken = AccessToken.createFromJSONObject(new JSONObject(jsonString));
            } catch (JSONException ignored) {}
        }
        return accessToken;
    }

    private LegacyTokenHelper getHelper() {
        // Built on first use under the instance lock; the second null check stops two threads that
        // both saw null from each creating a helper.
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    helper = new LegacyTokenHelper(SdkUtil.getApplicationContext());
                }
            }
        }
        return helper;
    }

    static final class Stub {
        Stub() {}
    }
}
