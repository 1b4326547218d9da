/*
 * Stand-in for Google Play Billing 3's BillingClient, which Maven serves only as an AAR: the
 * members BillingHelper calls, under the (obfuscated) field names it uses. The service behind it
 * is BillingClientImpl, a store that never takes payment.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract boolean isReady();

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public static final class Builder {
        /** pending purchases enabled */
        public boolean a;
        public final Context b;
        public int c;
        public PurchasesUpdatedListener d;
        public int e;

        public Builder(Context context, byte unused) {
            this.b = context;
        }
    }
}
