/* Stand-in for the ad SDK's provider settings that ProviderContext carries; it holds none here. */
package unnamed;

public class ProviderSettings {
}
