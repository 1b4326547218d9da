package unnamed;

/**
 * The analytics hook the platform hands in: started once consent is known, it records level
 * milestones, collected video rewards and purchases.
 */
public interface AnimationScheduler {
    void start();

    void logEvent(String event);

    void onRewardCollected();

    /**
     * The purchase's sku, raw json and signature arrive as three separate strings.
     */
    void trackPurchase(String sku, String json, String signature);
}
