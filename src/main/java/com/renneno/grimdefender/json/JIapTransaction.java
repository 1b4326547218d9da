/*
 * Carries the fields of one in-app purchase as plain values, each with a getter and setter that
 * read or write the field directly with no checks. Unset strings stay null and unset numbers stay
 * zero, so a zero cost or time cannot be told apart from one never set.
 */
package com.renneno.grimdefender.json;

public class JIapTransaction {

    private String identifier;

    private String orderId;

    /**
     * transactionData and transactionDataSignature are separate strings; setting one leaves the
     * other unchanged, and no link between them is checked here.
     */
    private String transactionData;

    private String transactionDataSignature;

    private String storeName;

    /**
     * A long with no unit fixed by this class; it is stored and returned exactly as given.
     */
    private long purchaseTime;

    private String token;

    /**
     * A double, so a decimal price such as 0.1 is held as the nearest binary value rather than
     * exactly; the amount only has meaning together with purchaseCostCurrency.
     */
    private double purchaseCost;

    private String purchaseCostCurrency;

    private String sand;

    public String getIdentifier() {
        return identifier;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPurchaseCost() {
        return purchaseCost;
    }

    public String getPurchaseCostCurrency() {
        return purchaseCostCurrency;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSand() {
        return sand;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getToken() {
        return token;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public String getTransactionDataSignature() {
        return transactionDataSignature;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseCost(double purchaseCost) {
        this.purchaseCost = purchaseCost;
    }

    public void setPurchaseCostCurrency(String purchaseCostCurrency) {
        this.purchaseCostCurrency = purchaseCostCurrency;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSand(String sand) {
        this.sand = sand;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransactionData(String transactionData) {
        this.transactionData = transactionData;
    }

    public void setTransactionDataSignature(String transactionDataSignature) {
        this.transactionDataSignature = transactionDataSignature;
    }

}
