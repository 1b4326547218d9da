/*
 * Describes a file by name, path and last update time. The values are either read from JSON keys
 * that are present or set directly.
 */
package unnamed;

public final class FileInfo extends JsonModel {

    public String file;
    public String path;
    public String lastUpdateTime;
    public String checksum;

    private String fileKey = "file";
    private String pathKey = "path";
    private String lastUpdateTimeKey = "lastUpdateTime";

    public FileInfo(String jsonString) {
        super(jsonString);

        if (has(fileKey)) {
            file = getString(fileKey);
        }

        if (has(pathKey)) {
            path = getString(pathKey);
        }

        if (has(lastUpdateTimeKey)) {
            lastUpdateTime = getString(lastUpdateTimeKey);
        }
    }

    /**
     * The implicit super() gives an empty JSON object. So these two values never appear in json or
     * in toString().
     */
    public FileInfo(String file, String path) {
        this.file = file;
        this.path = path;
    }
}
