/*
 * STAND-IN for the DPay channel SDK (com.bodong.dpaysdk), which cannot be had here: only the
 * members the project calls. Sign-in answers as the local test user of com.fgwansdk.FGwan;
 * recharge answers unpaid unless a test's own call sets it. Callbacks come on the main thread.
 */
package com.bodong.dpaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;
import com.fgwansdk.FGwan;

public final class DPayManager {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static DPayRechargeListener rechargeListener;
    private static DPayLoginListener loginListener;
    private static DPaySDKExitListener exitListener;
    private static boolean loggedIn, paid;

    /** Test hook: whether recharges succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void init(Context context) {
    }

    public static void setRequestedOrientation(int orientation) {
    }

    public static void setRechargeListener(DPayRechargeListener listener) {
        rechargeListener = listener;
    }

    public static void setLoginListener(DPayLoginListener listener) {
        loginListener = listener;
    }

    public static void setSwitchAccountListener(DPaySwitchAccountListener listener) {
    }

    public static void setSDKExitListener(DPaySDKExitListener listener) {
        exitListener = listener;
    }

    public static boolean isUserLoggedIn() {
        return loggedIn;
    }

    public static void login(Context context) {
        loggedIn = true;
        main.post(() -> loginListener.onLogin());
    }

    /** The user center of a signed-in user; leaving it calls the exit listener. */
    public static void startUserCenterActivity(Context context) {
        main.post(() -> exitListener.onExit());
    }

    public static String getUserId() {
        return FGwan.USER_ID;
    }

    public static String getSessionId() {
        return FGwan.TOKEN;
    }

    public static String getUserName() {
        return FGwan.USER_NAME;
    }

    public static void startRechargeActivity(Context context, String rechargeId, String extra, int amount) {
        DPayRechargeOrder order = new DPayRechargeOrder();
        order.status = paid ? 1 : 2;
        order.rechargeId = rechargeId;
        order.extra = extra;
        order.amount = amount;
        main.post(() -> rechargeListener.onRechargeFinished(order));
    }

    public static void startRechargeActivity(Context context, String rechargeId, String extra) {
        startRechargeActivity(context, rechargeId, extra, 0);
    }
}
