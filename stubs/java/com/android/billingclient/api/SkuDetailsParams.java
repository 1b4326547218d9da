/* Stand-in for Google Play Billing 3's SkuDetailsParams: a (sku type), c (sku list). */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    public String a;
    public String b;
    public List<String> c;

    public static final class Builder {
        public String a;
        public List<String> b;

        public Builder(byte unused) {
        }
    }
}
