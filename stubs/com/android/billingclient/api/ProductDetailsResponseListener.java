// Stand-in for Play Billing's ProductDetailsResponseListener: the billing library is replaced
// here because Google Play's billing service is not reachable (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
