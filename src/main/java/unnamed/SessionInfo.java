/*
 * Records when a session started, how it began, and the connection type at the moment the object
 * is created. endTime stays 0 after construction. The four key constants are per-instance string
 * fields naming these values.
 */
package unnamed;

import android.content.Context;

public final class SessionInfo {
    public enum SessionType { launched, backFromBG }

    public long startTime;
    public long endTime;

    public SessionType sessionType;
    public String connectivityType;

    public final String startTimeKey = "sessionStartTime";
    public final String endTimeKey = "sessionEndTime";
    public final String sessionTypeKey = "sessionType";
    public final String connectivityKey = "connectivity";

    public SessionInfo(Context context, SessionType sessionType) {
        // The start time is taken once, in the constructor, and nothing in this class updates it.
        startTime = TimeProvider.currentTime();
        this.sessionType = sessionType;
        this.connectivityType = ConnectivityHelper.getConnectionType(context);
    }
}
