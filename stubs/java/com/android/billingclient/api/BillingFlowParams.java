/* Stand-in for Google Play Billing 3's BillingFlowParams: g is the product to buy. */
package com.android.billingclient.api;

public final class BillingFlowParams {
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public boolean f;
    public SkuDetails g;
    public String h;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String a;
        public String b;
        public String c;
        public String d;
        public int e;
        public boolean f;
        public SkuDetails g;
        public String h;
    }
}
