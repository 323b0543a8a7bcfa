/*
 * Wraps the caller's ResultListener so that an FGwan login is checked on the server before the
 * caller hears of success. Failures pass straight through with their code and message unchanged. A
 * success bundle's token, userid and username are posted with app and device details to the verify
 * endpoint, and MelteRenLoginVerifyHandler then reports to the original listener.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;

class MelteRenLoginAdapter implements ResultListener {
	final MelteRenSdk sdk;

	private final Context context;
	private final com.melteren.multisdk.api.ResultListener listener;

	MelteRenLoginAdapter(MelteRenSdk sdk, Context context,
			com.melteren.multisdk.api.ResultListener listener) {
		this.sdk = sdk;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onFailture(int code, String msg) {
		listener.onFailture(code, msg);
	}

	@Override
	public void onSuccess(Bundle bundle) {
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("device_id", SdkUtil.getDeviceFingerprint(context));
		params.put("ad_key", SdkUtil.getAdKey(context));
		// getString returns null for any key the bundle lacks.
		params.put("token", bundle.getString("token"));
		params.put("userid", bundle.getString("userid"));
		params.put("username", bundle.getString("username"));
		HttpClient.post("https://app.sdkserver.example:9000/sdk/user/verify.php", params,
				new MelteRenLoginVerifyHandler(this, listener,
						context));
	}
}
