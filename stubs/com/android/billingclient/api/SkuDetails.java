package com.android.billingclient.api;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public class SkuDetails {
    private final String sku;

    /**
     * Takes the SKU itself, where Play Billing's SkuDetails parses it from a JSON string.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
