package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails);
}
