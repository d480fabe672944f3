package com.android.billingclient.api;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public class PurchaseHistoryRecord {
    private final String sku;

    /**
     * Takes the SKU itself, where Play Billing parses it from purchase JSON and a signature.
     */
    public PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
