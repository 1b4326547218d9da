/* Stand-in for Google Play Billing 3's BillingResult: the response code as field a (0 is OK). */
package com.android.billingclient.api;

public final class BillingResult {
    public int a;

    public BillingResult(int responseCode) {
        this.a = responseCode;
    }
}
