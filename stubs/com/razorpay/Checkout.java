// Stand-in for Razorpay's Checkout (com.razorpay:checkout): Razorpay's payment service is not
// reachable here. Every payment fails (unpaid): the activity, when it is a
// PaymentResultListener, hears onPaymentError.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    // Error code reported for every payment: the payment service cannot be reached.
    private static final int NETWORK_ERROR = 2;

    // Payment id of a successful payment: never set, so payments fail. Only test code sets it (by
    // reflection), making open() answer onPaymentSuccess.
    private static String testPaymentId;

    public void setKeyID(String keyId) {
    }

    /** Opens the payment form for options (name, description, currency, amount, ...). */
    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId = testPaymentId;
        // The result comes back later on the main thread, as after the real payment form.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId != null) {
                listener.onPaymentSuccess(paymentId);
            } else {
                listener.onPaymentError(NETWORK_ERROR, "Payment failed: the payment service is not reachable");
            }
        });
    }
}
