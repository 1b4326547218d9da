package unnamed;

/**
 * Rewarded video callbacks added on top of the generic ones. msg names the demand source, except
 * in onRewardedVideoInitFail.
 */
public interface RewardedVideoEventListener extends AdEventListener {

    /**
     * @param msg the name of the demand source
     */
    void onRewardedVideoEvent(String msg, String reason);
    /**
     * @param msg error message
     */
    void onRewardedVideoInitFail(String msg);
    /**
     * @param msg - name of the demand source
     * @param creditedAmount - amount of credits
     */
    void onRewardedVideoCredited(String msg, int creditedAmount);
}
