/*
 * STAND-IN for the Gfan channel SDK's payment (com.mappn.sdk.pay), which cannot be had here: only
 * the members the project calls. Payment answers unpaid unless a test's own call sets it; the
 * callback comes on the main thread.
 */
package com.mappn.sdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

public class GfanPay {
    private static final GfanPay instance = new GfanPay();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Test hook: whether payments succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static GfanPay getInstance(Context context) {
        return instance;
    }

    public void init() {
    }

    public void pay(final Order order, final GfanPayCallback callback) {
        final boolean done = paid;
        main.post(() -> {
            if (done) {
                callback.onSuccess(new User(), order);
            } else {
                callback.onError(new User());
            }
        });
    }
}
