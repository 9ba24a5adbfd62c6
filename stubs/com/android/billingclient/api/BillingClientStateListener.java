// Stand-in for Play Billing's BillingClientStateListener: the billing library is replaced here
// because Google Play's billing service is not reachable (see BillingClient).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
