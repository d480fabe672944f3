package com.android.billingclient.api;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
