package com.android.billingclient.api;

/** Stand-in for Play Billing (not served by Maven Central): a store with nothing bought that answers unpaid. */
public class BillingResult {
    private final int responseCode;

    /**
     * Holds only a response code, where Play Billing's result also carries a debug message.
     */
    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
