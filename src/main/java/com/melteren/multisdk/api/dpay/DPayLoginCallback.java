/*
 * Reacts to the payment platform's login event when nothing has been reported for the current
 * attempt. A logged-in user is verified by posting the app, device and ad identifiers with the
 * user id, session and name, and LoginVerifyHandler handles the reply. A user who is not logged in
 * makes the caller's listener receive failure 203. Unlike the exit callback, it does not check
 * loginRequested.
 */
package com.melteren.multisdk.api.dpay;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.fgwansdk.FGwan;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.SdkUtil;

class DPayLoginCallback extends DPayLoginListener{
    final DPaySdk owner;
    DPayLoginCallback(DPaySdk owner){
        this.owner=owner;
    }
    @Override
    public void onLogin() {
        FGwan.sendLog("登录回调监听");
        // resultSent is shared with DPaySdk and the exit callback, and whichever callback sees it
        // false first reports the outcome.
        if(!owner.resultSent&&DPayManager.isUserLoggedIn()){
            owner.resultSent=true;
            FGwan.sendLog("登录回调监听：已经登录，开始跟Orbit服务器交互");
            RequestParams params=new RequestParams();
            params.put("app_id", SdkUtil.getAppId(owner.context));
            params.put("device_id", SdkUtil.getDeviceId(owner.context));
            params.put("ad_key", SdkUtil.getAdKey(owner.context));
            params.put("Uin", DPayManager.getUserId()+"");
            params.put("SessionId", DPayManager.getSessionId());
            params.put("UserName", DPayManager.getUserName());
            HttpClient.post("https://app.orbit-games.example:9000/sdk/user/verify.php",params,new LoginVerifyHandler(this));
        }else if(!owner.resultSent){
            owner.callback.onFailture(203, "登录失败，请稍后重试");
            owner.resultSent=true;
            FGwan.sendLog("登录回调监听：DJ没有登录-返回回调"+203);
        }
    }
}
