package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
