package unnamed;

public interface BannerListener extends BaseListener {

    /**
     * Init, load and click results for the banner each have their own callback.
     */
    void onBannerInitSuccess();
    /**
     * This method is invoked when the banner fails to initialize
     */
    void onBannerInitFailed(String errorMessage);
    /**
     * This method is invoked when the banner is successfully initiated and Loaded
     */
    void onBannerLoadSuccess();
    /**
     * This method is invoked when an error occurs with the banner
     */
    void onBannerLoadFail(String errorMessage);
    /**
     * This method is invoked when user clicks on the banner which leads to banner action.
     */
    void onBannerClick();
}
