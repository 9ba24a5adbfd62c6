// Stand-in for Play Billing's BillingResult: the billing library is replaced here because
// Google Play's billing service is not reachable (see BillingClient).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
