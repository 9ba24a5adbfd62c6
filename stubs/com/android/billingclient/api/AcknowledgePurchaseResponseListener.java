// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: the billing library is
// replaced here because Google Play's billing service is not reachable (see BillingClient).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
