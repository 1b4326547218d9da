/*
 * Callback set for ad events: loaded, failed with a placement id, requested with network, type and
 * id, and closed.
 */
package unnamed;

public interface AdListener {
	public void onAdLoaded();
	public void onAdFailed(String placementId);
	public void onAdRequested(String network, String type, String placementId);
	public void onAdClosed();
}
