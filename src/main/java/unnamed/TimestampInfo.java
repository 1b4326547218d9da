/*
 * Holds a timestamp and an older flag, the same pair that NewsResponse carries as time and older,
 * with plain accessors.
 */
package unnamed;

public class TimestampInfo {
    private boolean older;
    private long timestamp;

    public boolean isOlder() {
        return older;
    }

    public void setOlder(boolean older) {
        this.older = older;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
