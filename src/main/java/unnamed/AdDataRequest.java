package unnamed;

/** What AdDataFetcher asks the ad-config backend for: the app, its platform and version. */
public final class AdDataRequest {
    /**
     * Only setters exist, and nothing in this class reads the three fields back.
     */
    private String app;
    private String platform;
    private String version;

    public void setApp(String app) {
        this.app = app;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
