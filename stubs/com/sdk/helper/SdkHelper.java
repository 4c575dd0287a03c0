/*
 * Stand-in for the payment SDK helper com.sdk.helper.SdkHelper (outside code, not in the
 * repository): only the members the runner game calls. It charges nothing and shows nothing: a
 * payment request is answered on the UI thread, unpaid (onFailure) unless a test has called
 * setAnswerPaid(true).
 */
package com.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.payment.sdk.PaymentCallback;

public class SdkHelper {
    private static final String TAG = "SdkHelper";

    private static boolean answerPaid = false;

    /** For tests only: makes later payment requests answer paid (true) or unpaid (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void init() {
        Log.i(TAG, "init");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    /** Requests payment of product productId at price yuan; the answer goes to callback on the UI thread. */
    public void requestPayment(int productId, String prompt, int price, boolean flag, final PaymentCallback callback) {
        Log.i(TAG, "payment " + productId + ", " + price + " yuan: " + prompt);
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
