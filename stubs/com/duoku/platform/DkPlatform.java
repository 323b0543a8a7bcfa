/*
 * STAND-IN for the Duoku channel SDK (com.duoku.platform), which cannot be had here: only the
 * members the project calls. Sign-in answers as the local test user of com.fgwansdk.FGwan; payment
 * answers unpaid unless a test's own call sets it. Callbacks come on the main thread.
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.entry.DkBaseUserInfo;

public class DkPlatform {
    /** Login code of a signed-in user. */
    public static final int LOGGED_IN = 1021;
    private static final DkPlatform instance = new DkPlatform();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Test hook: whether payments succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static DkPlatform getInstance() {
        return instance;
    }

    public void init(Context context, DkPlatformSettings settings) {
    }

    public void dkSetScreenOrientation(int orientation) {
    }

    public void dkLogin(Activity activity, final DkProCallbackListener.OnLoginProcessListener listener) {
        main.post(() -> listener.onLoginProcess(LOGGED_IN));
    }

    public void dkLogout(Activity activity) {
    }

    public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
        return new DkBaseUserInfo();
    }

    public void dkUniPayForCoin(Activity activity, int rate, String productName, final String orderNo, int money, String description,
            final DkProCallbackListener.OnExitChargeCenterListener listener) {
        final boolean done = paid;
        main.post(() -> listener.doOrderCheck(done, orderNo));
    }
}
