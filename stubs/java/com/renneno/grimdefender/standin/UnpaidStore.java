/*
 * Stand-in for the app store's billing on the desktop: it offers no products and takes no payment,
 * so prices stay unknown ("-") and no purchase is ever granted.
 */
package com.renneno.grimdefender.standin;

import com.renneno.grimdefender.net.answer.PurchaseInfo;

import unnamed.PurchaseRequestListener;

public final class UnpaidStore implements PurchaseRequestListener {
    @Override
    public void ensureReady() {
    }

    @Override
    public void init() {
    }

    @Override
    public void purchase(int amount) {
        System.out.println("store: no payment taken for " + amount + " dark gold");
    }

    @Override
    public void recordPurchase(String serverResult, PurchaseInfo info) {
    }
}
