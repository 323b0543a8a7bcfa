/*
 * Receives the Gfan user-centre login result. On success it sends the user's uid and token, plus
 * app and device identifiers, to the same verify endpoint used for Duoku, and DuokuVerifyHandler
 * reports to the listener. On error it reports failure 203 at once.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.mappn.sdk.uc.GfanUCCallback;
import com.mappn.sdk.uc.User;

class GfanLoginCallback implements GfanUCCallback
{
	final GfanSdk owner;
	
	private final Context context;
	private final ResultListener listener;
	
	GfanLoginCallback(GfanSdk gfanSdk, Context context, ResultListener listener)
	{
		this.owner = gfanSdk;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onError(int code)
	{
		// The Gfan error code is not passed on; every error becomes the same failure 203.
		listener.onFailture(203, "登录失败");
	}

	@Override
	public void onSuccess(User user, int code)
	{
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("device_id", SdkUtil.getDeviceFingerprint(context));
		params.put("ad_key", SdkUtil.getAdKey(context));
		params.put("uid", new StringBuilder().append(user.getUid()).toString());
		params.put("token", user.getToken());
		HttpClient.request("https://app.sdkhost.example:9000/sdk/user/verify.php", params, new DuokuVerifyHandler(this, listener, context));
	}
}
