/*
 * Callback for a reward flow: start, named events with purchase info, an integer reward type, and
 * close.
 */
package unnamed;

import com.renneno.grimdefender.net.answer.PurchaseInfo;

public interface RewardListener {
	public void onStart();
	public void onEvent(String name, PurchaseInfo info);
	public void onReward(int type);
	public void onClose();
}
