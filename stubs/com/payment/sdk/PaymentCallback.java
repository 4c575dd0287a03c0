/*
 * Stand-in for the payment SDK's result callback com.payment.sdk.PaymentCallback (outside code,
 * not in the repository): the two methods the runner game implements.
 */
package com.payment.sdk;

public interface PaymentCallback {
    void onSuccess();

    void onFailure();
}
