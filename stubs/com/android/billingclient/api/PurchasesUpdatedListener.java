// Stand-in for Play Billing's PurchasesUpdatedListener: the billing library is replaced here
// because Google Play's billing service is not reachable (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
