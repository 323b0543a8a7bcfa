/*
 * Handles the payment platform's exit event while a login is pending. If a login was requested and
 * nothing has been reported yet, a logged-in user is checked by posting the app, device and ad
 * identifiers with the platform user id, session and name to the verification endpoint, and
 * ExitVerifyHandler takes the reply. Otherwise the caller's listener gets failure 205.
 */
package com.melteren.multisdk.api.dpay;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;
import com.fgwansdk.FGwan;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.SdkUtil;

class DPayExitCallback extends DPaySDKExitListener {
    final DPaySdk owner;

    DPayExitCallback(DPaySdk owner) {
        this.owner = owner;
    }

    @Override
    public void onExit() {
        FGwan.sendLog("退出点金平台回调监听");
        if (owner.loginRequested && !owner.resultSent && DPayManager.isUserLoggedIn()) {
            // Set before posting, so a login callback or a second exit arriving meanwhile reports
            // nothing further.
            owner.resultSent = true;
            FGwan.sendLog("退出点金平台回调监听：已登录，开始跟Orbit服务器交互");
            RequestParams params = new RequestParams();
            params.put("app_id", SdkUtil.getAppId(owner.context));
            params.put("device_id", SdkUtil.getDeviceId(owner.context));
            params.put("ad_key", SdkUtil.getAdKey(owner.context));
            // The user id is concatenated with an empty string so it is stored as text.
            params.put("Uin", DPayManager.getUserId() + "");
            params.put("SessionId", DPayManager.getSessionId());
            params.put("UserName", DPayManager.getUserName());
            HttpClient.post("https://app.orbit-games.example:9000/sdk/user/verify.php", params, new ExitVerifyHandler(this));
        } else if (owner.loginRequested && !owner.resultSent) {
            owner.callback.onFailture(205, "取消登录");
            owner.resultSent = true;
            FGwan.sendLog("退出点金平台回调监听：用户没有登录，返回205给回调");
        }
    }
}
