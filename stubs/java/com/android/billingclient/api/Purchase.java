/*
 * Stand-in for Google Play Billing 3's Purchase: the original JSON (a) and its signature (b), with
 * the fields BillingHelper reads taken from that JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    public final String a;
    public final String b;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", json.optString("token"));
    }

    /** 1 purchased (the JSON's purchaseState 0), 2 pending. */
    public int getPurchaseState() {
        // Any nonzero state reads as pending here; Play Billing treats only 4 as pending.
        return json.optInt("purchaseState", 0) == 0 ? 1 : 2;
    }

    public static final class PurchasesResult {
        public List<Purchase> a;
    }
}
