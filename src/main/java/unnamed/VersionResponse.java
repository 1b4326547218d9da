/*
 * Holds separate Android and iOS version strings with plain accessors. Both stay null until set,
 * and nothing here parses or compares them.
 */
package unnamed;

public class VersionResponse {
    private String version_android;
    private String version_ios;

    public String getVersion_android() {
        return version_android;
    }

    public void setVersion_android(String version_android) {
        this.version_android = version_android;
    }

    public String getVersion_ios() {
        return version_ios;
    }

    public void setVersion_ios(String version_ios) {
        this.version_ios = version_ios;
    }
}
