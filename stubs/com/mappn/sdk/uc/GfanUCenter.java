/*
 * STAND-IN for the Gfan channel SDK's user center (com.mappn.sdk.uc), which cannot be had here:
 * only the members the project calls. Sign-in answers as the local test user of
 * com.fgwansdk.FGwan, on the main thread.
 */
package com.mappn.sdk.uc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GfanUCenter {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void login(Activity activity, final GfanUCCallback callback) {
        main.post(() -> callback.onSuccess(new User(), 0));
    }

    public static void logout(Activity activity) {
    }
}
