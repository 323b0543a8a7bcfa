/*
 * Handles the server's reply to a login request for a DPayLoginCallback and reports to the
 * listener reached through owner.owner. With what 1 and state 1, the token and user name are saved
 * through SdkUtil and sent in a Bundle to onSuccess. Other outcomes call onFailture with 203, and
 * each path logs through FGwan.sendLog.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.SdkUtil;

import org.json.JSONObject;

class LoginVerifyHandler extends Handler{
    final DPayLoginCallback owner;
    LoginVerifyHandler(DPayLoginCallback owner){
        this.owner=owner;
    }
    @Override
    public void dispatchMessage(Message msg) {
        // Calling the base dispatch first keeps normal Handler delivery working before the switch
        // below.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    FGwan.sendLog("登录回调监听：Orbit交互得到信息：");
                    // obj is read as text, so its toString must yield the JSON reply; a parse
                    // error is caught below and reported as failure 203.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    int state = object.getInt("state");
                    if (state == 1) {
                        JSONObject data = object.getJSONObject("data");
                        Bundle bundle = new Bundle();
                        String token = data.getString("token");
                        // The token is saved before userid and username are read, so a reply
                        // missing those keys still leaves the token stored while failure is
                        // reported.
                        SdkUtil.saveToken(owner.owner.context, token);
                        bundle.putString("token", token);
                        String usernid = data.getString("userid");
                        String username = data.getString("username");
                        SdkUtil.saveUsername(owner.owner.context, username);
                        bundle.putString("token", token);
                        bundle.putString("userid", usernid);
                        bundle.putString("username", username);
                        // This call is inside the try, so an exception thrown by the listener also
                        // leads to the onFailture in the catch.
                        owner.owner.callback.onSuccess(bundle);
                        FGwan.sendLog("登录回调监听：返回给支付回调onSuccess:");
                    } else if (state == 0) {
                        owner.owner.callback.onFailture(203, object.getString("message"));
                        FGwan.sendLog("登录回调监听：Orbit服务器返回错误信息："+object.getString("message"));
                    }
                }catch (Exception ex){
                    owner.owner.callback.onFailture(203, "登录失败，请稍后重试");
                    FGwan.sendLog("登录回调监听：处理Orbit交互得到信息出现异常："+ex.getMessage());
                }
                break;
            case -1:
                owner.owner.callback.onFailture(203, "网络错误，请稍后重试");
                FGwan.sendLog("登录回调监听：跟Orbit服务器交互网络错误");
                break;
            default:
                owner.owner.callback.onFailture(203, "登录失败，请稍后重试");
                break;
        }
    }
}
