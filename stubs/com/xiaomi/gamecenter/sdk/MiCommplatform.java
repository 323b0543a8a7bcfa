/*
 * STAND-IN for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), which cannot be had here:
 * only the members the project calls. Sign-in answers as the local test user of
 * com.fgwansdk.FGwan; payment answers unpaid unless a test's own call sets it. Callbacks come on
 * the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
    /** Pay code of a failed payment (0 is paid). */
    public static final int UNPAID = -18003;
    private static final MiCommplatform instance = new MiCommplatform();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Test hook: whether payments succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void Init(Context context, MiAppInfo info) {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        main.post(() -> listener.finishLoginProcess(0, new MiAccountInfo()));
    }

    public void miLogout(OnLoginProcessListener listener) {
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline info, final OnPayProcessListener listener) {
        final int code = paid ? 0 : UNPAID;
        main.post(() -> listener.finishPayProcess(code));
    }
}
