/* Stand-in for Google Play Billing 3's ConsumeParams: a is the purchase token to consume. */
package com.android.billingclient.api;

public final class ConsumeParams {
    public String a;
    public String b;

    public ConsumeParams(byte unused) {
    }

    public static final class Builder {
        public String a;
        public String b;

        public Builder(byte unused) {
        }
    }
}
