/*
 * Turns login result messages into either a server-side session check or a failure callback. Code
 * 0 carries the account info in msg.obj; its uid, session and nickname are posted with app, device
 * and ad identifiers to the verify endpoint, and LoginVerifyHandler2 handles the reply. Every
 * other code reports failure through the sdk's listener, which login must set before any message
 * arrives.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.SdkUtil;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

class LoginHandler extends Handler {

	final XiaomiSdk sdk;
	
	LoginHandler(XiaomiSdk sdk) {
		this.sdk = sdk;
	}
	
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so any callback or handleMessage finishes before this
		// switch.
		super.dispatchMessage(msg);
		
		switch (msg.what) {
		
        case 0:
            MiAccountInfo accountInfo = (MiAccountInfo) msg.obj;
            // 以下为获取session并校验流程
            RequestParams params = new RequestParams();
            params.put("app_id", SdkUtil.getAppid(sdk.context));
            params.put("device_id", SdkUtil.getDeviceFingerprint(sdk.context));
            params.put("ad_key", SdkUtil.getAdKey(sdk.context));
            // Appending "" turns the uid into a string.
            params.put("uid", accountInfo.getUid()+"");
            params.put("session", accountInfo.getSessionId());
            params.put("nikename", accountInfo.getNikename());
            HttpClient.post("https://sdk-server.example:9000/sdk/user/verify.php", params, new LoginVerifyHandler2(this));
            break;
        // Only -12 gets code 205; -18006, -102 and any unlisted code all report 203.
        case -18006:
            sdk.listener.onFailture(203, "登录正在进行中");
            break;
        case -12:
            sdk.listener.onFailture(205, "取消登录");
            break;
        case -102:
            sdk.listener.onFailture(203, "登录失败");
            break;
        default:
            sdk.listener.onFailture(203, "登录失败");
            break;
        }
	}
	
}
