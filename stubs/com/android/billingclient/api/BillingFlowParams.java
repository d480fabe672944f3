package com.android.billingclient.api;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Ignores the SKU details, where Play Billing's builder keeps them for the purchase flow.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
