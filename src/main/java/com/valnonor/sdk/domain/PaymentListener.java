package com.valnonor.sdk.domain;

/**
 * The game's payment listener, handed to ValnonorSDKManager.showPay: every pay route reports the
 * outcome of the order to it.
 */
public interface PaymentListener {
    /**
     * Each outcome is reported as either a success or an error.
     */
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg msg);
}
