/*
 * Two-outcome callback with no payload: one method for success and one for failure.
 */
package unnamed;

public interface Callback2 {
	public void onSuccess();
	public void onFailure();
}
