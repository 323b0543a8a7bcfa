/* STAND-IN for the Gfan channel SDK's sign-in callback (see GfanUCenter). */
package com.mappn.sdk.uc;

public interface GfanUCCallback {
    void onSuccess(User user, int code);

    void onError(int code);
}
