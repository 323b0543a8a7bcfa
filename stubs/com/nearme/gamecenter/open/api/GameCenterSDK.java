/*
 * STAND-IN for the NearMe game center SDK (com.nearme), which cannot be had here: only the members
 * the project calls. Sign-in answers as the local test user of com.fgwansdk.FGwan; payment answers
 * unpaid unless a test's own call sets it. Callbacks come on the main thread.
 */
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fgwansdk.FGwan;

public class GameCenterSDK {
    /** Code of an unpaid payment. */
    public static final int UNPAID = 2;
    private static final GameCenterSDK instance = new GameCenterSDK();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Test hook: whether payments succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void init(GameCenterSettings settings, Context context) {
    }

    public static void setmCurrentContext(Context context) {
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doReLogin(final ApiCallback callback, Activity activity) {
        main.post(() -> callback.onSuccess("", 0));
    }

    public void doGetUserInfo(final ApiCallback callback) {
        main.post(() -> callback.onSuccess(FGwan.USER_NAME, 0));
    }

    public void doPaymentForNBAO(final ApiCallback callback, ProductInfo product) {
        final boolean done = paid;
        main.post(() -> {
            if (done) {
                callback.onSuccess("", 0);
            } else {
                callback.onFailure("not paid", UNPAID);
            }
        });
    }
}
