// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing): the billing
// service of Google Play is not reachable here. It connects at once, owns no purchases, knows
// every product it is asked about, and a purchase flow ends with "user cancelled" (unpaid).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    // Purchases the store owns: none. Only test code sets some (by reflection), making the store
    // list them and every purchase flow answer OK with them.
    private static List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // Like the real client, answers come later on the main thread.
    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        answer(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>(ownedPurchases);
        answer(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        answer(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** The flow "shows"; the user then cancels it, unless a test made the store paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = ownedPurchases.isEmpty() ? null : new ArrayList<>(ownedPurchases);
        answer(() -> {
            if (purchases == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        answer(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
