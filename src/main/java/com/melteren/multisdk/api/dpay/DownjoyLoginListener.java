/*
 * Bridges the Downjoy SDK's login callbacks to the caller's ResultListener. Both error callbacks
 * report failure 203 with a prefixed message. A successful login is not reported directly: its
 * token and member id go, with app and device details, to the server's verify endpoint, and
 * UserVerifyHandler handles the reply with the same listener.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.DownjoyError;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;

class DownjoyLoginListener extends CallbackListener {
	final DownjoyAdapter provider;
	private final Context context;
	private final ResultListener listener;

	DownjoyLoginListener(DownjoyAdapter provider, Context context,
			ResultListener listener) {
		this.provider = provider;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onError(Error e) {
		String errMsg = e.getMessage();
		listener.onFailture(203, "onError:" + errMsg);
	}

	@Override
	public void onLoginError(DownjoyError e) {
		int id = e.getMErrorCode();
		String msg = e.getMErrorMessage();
		// For example, error code 7 with message "busy" becomes "onLoginError:7|busy".
		listener.onFailture(203, "onLoginError:" + id + "|" + msg);
	}

	@Override
	public void onLoginSuccess(Bundle bundle) {
		// Bundle.getString gives null for any key the bundle lacks.
		String token = bundle.getString("dj_token");
		String dj_mid = bundle.getString("dj_mid");
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("device_id", SdkUtil.getDeviceFingerprint(context));
		params.put("ad_key", SdkUtil.getAdKey(context));
		params.put("mid", dj_mid);
		params.put("token", token);
		HttpClient.post("https://app.sdkserver.example:9000/sdk/user/verify.php", params,
				new UserVerifyHandler(this, listener, context));
	}
}
