/* Stand-in for the ad SDK's clock. */
package unnamed;

public final class TimeProvider {
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
