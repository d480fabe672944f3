package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
