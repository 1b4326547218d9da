package unnamed;

/** One news entry of the mailbox: its text and the server time it was posted at. */
public class MailMessage {
    private String text;
    /**
     * Stays 0 when never set; no unit conversion happens here.
     */
    private long timestamp;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
