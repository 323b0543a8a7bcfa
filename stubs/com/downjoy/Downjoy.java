/*
 * STAND-IN for the Downjoy channel SDK (com.downjoy), which cannot be had here: only the members
 * the project calls. Sign-in answers as the local test user of com.fgwansdk.FGwan; payment answers
 * unpaid unless a test's own call sets it. Callbacks come on the main thread.
 */
package com.downjoy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fgwansdk.FGwan;

public class Downjoy {
    /** Error code of an unpaid payment. */
    public static final int UNPAID = 2;
    private static final Downjoy instance = new Downjoy();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Test hook: whether payments succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
        return instance;
    }

    public void openLoginDialog(Context context, final CallbackListener listener) {
        final Bundle bundle = new Bundle();
        bundle.putString("dj_token", FGwan.TOKEN);
        bundle.putString("dj_mid", FGwan.USER_ID);
        main.post(() -> listener.onLoginSuccess(bundle));
    }

    public void logout(Context context, final CallbackListener listener) {
        main.post(() -> listener.onLogoutSuccess());
    }

    public void openPaymentDialog(Context context, float money, String productName, final String orderNo, final CallbackListener listener) {
        final boolean done = paid;
        main.post(() -> {
            if (done) {
                listener.onPaymentSuccess(orderNo);
            } else {
                listener.onPaymentError(new DownjoyError(UNPAID, "not paid"), orderNo);
            }
        });
    }
}
