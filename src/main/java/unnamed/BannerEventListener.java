package unnamed;

/**
 * Banner-specific failures added on top of the generic ad callbacks.
 */
public interface BannerEventListener extends AdEventListener {
    /**
     * @param msg the name of the demand source
     */
    void onBannerLoadFail(String msg, String reason);

    /***
     * @param reason error message
     */
    void onBannerShowFail(String reason);
}
