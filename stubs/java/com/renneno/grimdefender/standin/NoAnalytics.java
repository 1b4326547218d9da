/*
 * Stand-in for the analytics service the platform hands in (none can be had here): it writes each
 * event to the log once started.
 */
package com.renneno.grimdefender.standin;

import unnamed.AnimationScheduler;

public final class NoAnalytics implements AnimationScheduler {
    private boolean started;

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void logEvent(String event) {
        if (started) System.out.println("analytics: " + event);
    }

    @Override
    public void onRewardCollected() {
        logEvent("reward collected");
    }

    @Override
    public void trackPurchase(String sku, String json, String signature) {
        logEvent("purchase " + sku);
    }
}
