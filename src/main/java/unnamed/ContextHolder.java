/*
 * Wraps an Android Context in a mutable public field. It also defines ResponseData, a plain holder
 * for a code, name, message and JSON payload.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ContextHolder
{
    public static final String logTag = ContextHolder.class.getSimpleName();
    public Context context;

    public ContextHolder(Context context)
    {
        this.context = context;
    }

    /**
     * All fields start null, and nothing in this class sets them.
     */
    public static final class ResponseData {
        public String code;
        public String name;
        public JSONObject data;
        public String message;
    }
}
