/* Stand-in for the ad SDK's constants: the ad units its event listeners name. */
package unnamed;

public final class AdConstants {
    public enum AdType { RewardedVideo, Interstitial, OfferWall, Banner }
}
