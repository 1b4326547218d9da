/*
 * Reads the connection retry count from JSON and keeps it as a string. The value is null when the
 * key is absent or when the no-argument constructor is used.
 */
package unnamed;

public final class RetryConfig extends JsonModel {

    private String connectionRetriesKey = "connectionRetries";

    public RetryConfig(String jsonString) {
        super(jsonString);
        if(has(connectionRetriesKey)) {
            connectionRetries = getString(connectionRetriesKey);
        }
    }

    public RetryConfig() {
        super();
    }

    public String connectionRetries;
}
