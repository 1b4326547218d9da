/*
 * Wraps an Android Context in a mutable public field. It also defines ResponseInfo, a plain holder
 * for a code, name, message and JSON payload.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ContextOwner
{
    public static final String logTag = ContextOwner.class.getSimpleName();
    public Context context;

    public ContextOwner(Context context)
    {
        this.context = context;
    }

    /**
     * All fields start null, and nothing in this class sets them.
     */
    public static final class ResponseInfo {
        public String code;
        public String name;
        public JSONObject data;
        public String message;
    }
}
