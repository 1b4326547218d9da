/*
 * Pairs an Android Context with ProviderSettings in public mutable fields. It also defines
 * ResponseDetails, a plain holder for a response's code, data, message and name.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ProviderContext
{
    public static final String logTag = ProviderContext.class.getSimpleName();
    public Context context;
    public ProviderSettings settings;

    public ProviderContext(Context context, ProviderSettings settings)
    {
        this.settings = settings;
        this.context = context;
    }

    /**
     * All fields start null, and nothing in this class sets them.
     */
    public static final class ResponseDetails {
        public String code;
        public JSONObject data;
        public String message;
        public String name;
    }
}
