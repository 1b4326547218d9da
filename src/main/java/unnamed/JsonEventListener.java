/*
 * A callback that receives a message string together with a JSON payload.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonEventListener {
    void onEventReceived(String msg, JSONObject data);
}
