// Stand-in for Razorpay's PaymentResultListener: Razorpay Checkout is replaced here because its
// payment service is not reachable (see Checkout).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
