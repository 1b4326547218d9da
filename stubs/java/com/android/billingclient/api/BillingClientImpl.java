/*
 * Stand-in for Google Play Billing 3's client implementation. It is the store of this machine:
 * it connects, knows no products and takes no payment, so every purchase flow ends unpaid
 * (response 3, billing unavailable). Only a test's own call may put an owned purchase in it
 * (ownedPurchases); consuming removes one by its token.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BillingClientImpl extends BillingClient {

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_NOT_OWNED = 8;

    /** Purchases the account owns and has not consumed yet. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    public BillingClientImpl(boolean pendingPurchases, int childDirected, Context context, PurchasesUpdatedListener listener, int underAge) {
        this.purchasesListener = listener;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Reports success at once on the calling thread; Play Billing connects asynchronously.
        listener.onBillingSetupFinished(new BillingResult(OK));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Purchase.PurchasesResult result = new Purchase.PurchasesResult();
        result.a = new ArrayList<>(ownedPurchases);
        return result;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Answers at once with no products; Play Billing replies asynchronously.
        listener.onSkuDetailsResponse(new BillingResult(OK), new ArrayList<SkuDetails>());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BILLING_UNAVAILABLE);
        purchasesListener.onPurchasesUpdated(result, null);
        return result;
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.a)) {
                it.remove();
                listener.onConsumeResponse(new BillingResult(OK), params.a);
                return;
            }
        }
        listener.onConsumeResponse(new BillingResult(ITEM_NOT_OWNED), params.a);
    }
}
