/* Stand-in for the ad SDK's base listener type, which the SDK's listener interfaces extend. */
package unnamed;

public interface BaseListener {
}
