/*
 * Receives the Nd login outcome. On code 0 it reads the session id, uin, token and nickname from
 * the NdCommplatform singleton and posts them, with app and device details, to the verify
 * endpoint. NdLoginVerifyHandler then reports to the caller.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;

import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;

class NdLoginListener implements
		NdMiscCallbackListener.OnLoginProcessListener {
	final NdInitListener initListener;
	private final Context context;
	private final ResultListener listener;

	NdLoginListener(NdInitListener initListener, Context context,
			ResultListener listener) {
		this.initListener = initListener;
		this.context = context;
		this.listener = listener;
	}

	public void finishLoginProcess(int code) {
		if (code == 0) {
			NdCommplatform ndcp = NdCommplatform.getInstance();
			RequestParams params = new RequestParams();
			params.put("app_id", SdkUtil.getAppid(context));
			params.put("device_id", SdkUtil.getDeviceFingerprint(context));
			params.put("ad_key", SdkUtil.getAdKey(context));
			params.put("SessionId", ndcp.getSessionId());
			params.put("Uin", ndcp.getLoginUin());
			params.put("Token", ndcp.getToken().toString());
			params.put("NickName", ndcp.getLoginNickName());
			HttpClient.post("https://app.sdkserver.example:9000/sdk/user/verify.php", params,
					new NdLoginVerifyHandler(this, listener, context));
		} else if (code == -12) {
			// Code -12 gets its own failure code, 205, and message, so callers can tell it apart.
			// Every other nonzero code maps to 203 with the code appended.
			listener.onFailture(205, "取消登录");
		} else {
			listener.onFailture(203, "登录失败，错误代码：" + code);
		}
	}
}
