/*
 * Starts loading, optionally for a placement id, and reports whether content is available.
 */
package unnamed;

public interface LoadStateHandler {

    void start();

    void startWithId(String placementId);

    boolean isAvailable();
}
