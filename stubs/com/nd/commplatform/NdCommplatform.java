/*
 * STAND-IN for the 91 (Nd) channel SDK (com.nd.commplatform), which cannot be had here: only the
 * members the project calls. Sign-in answers as the local test user of com.fgwansdk.FGwan; payment
 * answers unpaid unless a test's own call sets it. Callbacks come on the main thread.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fgwansdk.FGwan;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
    /** Pay code of an unpaid payment (0 is paid). */
    public static final int UNPAID = -1;
    private static final NdCommplatform instance = new NdCommplatform();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Test hook: whether payments succeed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static NdCommplatform getInstance() {
        return instance;
    }

    public void ndLogout(int mode, Context context) {
    }

    public void ndSetScreenOrientation(int orientation) {
    }

    public void ndInit(Activity activity, NdAppInfo info, final OnInitCompleteListener listener) {
        main.post(() -> listener.onComplete(0));
    }

    public void ndLogin(Context context, final NdMiscCallbackListener.OnLoginProcessListener listener) {
        main.post(() -> listener.finishLoginProcess(0));
    }

    public String getSessionId() {
        return FGwan.TOKEN;
    }

    public String getLoginUin() {
        return FGwan.USER_ID;
    }

    public String getToken() {
        return FGwan.TOKEN;
    }

    public String getLoginNickName() {
        return FGwan.USER_NAME;
    }

    public void ndUniPayAsyn(NdBuyInfo info, Context context, final NdMiscCallbackListener.OnPayProcessListener listener) {
        final int code = paid ? 0 : UNPAID;
        main.post(() -> listener.finishPayProcess(code));
    }
}
