/*
 * Receives the billing client's connection callbacks for a BillingHelper. A successful setup marks
 * the helper connected, queries product details and runs the queued action, while a disconnect
 * clears the flag so later calls reconnect.
 */
package unnamed;

import com.android.billingclient.api.*;

final class BillingConnectionListener implements BillingClientStateListener {

    final BillingHelper helper;

    final Runnable action;

    BillingConnectionListener(BillingHelper helper, Runnable action) {
        this.helper = helper;
        this.action = action;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.a == 0) {
            helper.connected = true;
            if (helper.isReady()) {
                helper.querySkuDetails();
                if (action != null) {
                    action.run();
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        helper.connected = false;
    }
}
