package unnamed;

/**
 * The rewarded-video hook the platform hands in: the game asks it to get ready once the player
 * has answered the consent screen and to show a video for a reward action (0 the coin bonus, 1
 * the ruby bonus, 2 an extra quest).
 */
public interface RewardControl {
    void initRewardedVideo();

    /**
     * rewardAction is one of the codes listed above.
     */
    void showRewardedVideo2(int rewardAction);
}
