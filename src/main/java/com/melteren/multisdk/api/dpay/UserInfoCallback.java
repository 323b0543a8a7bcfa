/*
 * Receives the GameCenter user-info result and turns a success into a server-side check. It reads
 * the request token from the SDK's account service and posts token and secret with the app id,
 * device fingerprint and ad key for verification. UserVerifyHandler reports the final outcome,
 * while a failure goes straight to the listener with code 203.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.core.account.AccountManager;
import com.nearme.gamecenter.open.core.framework.GCInternal;
import com.nearme.oauth.model.AccessToken;

class UserInfoCallback implements ApiCallback {
	final GameCenterAdapter adapter;
	private final Activity activity;
	private final ResultListener resultListener;

	UserInfoCallback(GameCenterAdapter gameCenterAdapter, Activity activity,
			ResultListener resultListener) {
		this.adapter = gameCenterAdapter;
		this.activity = activity;
		this.resultListener = resultListener;
	}

	@Override
	public void onFailure(String paramString, int paramInt) {
		// The SDK's integer code is dropped: the caller always gets 203 together with the SDK's
		// message.
		resultListener.onFailture(203, paramString);
	}

	@Override
	public void onSuccess(String paramString, int paramInt) {
		// The account service is looked up by name and cast; AccessToken then splits its
		// request-token string into a token and a secret.
		AccountManager accountManager = (AccountManager) GCInternal
				.getInstance().getService("account_service");
		AccessToken accessToken = new AccessToken(
				accountManager.getRequestTokenString());

		accessToken.getToken();
		accessToken.getSecret();
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(activity));
		params.put("device_id", SdkUtil.getDeviceFingerprint(activity));
		params.put("ad_key", SdkUtil.getAdKey(activity));
		params.put("access_token", accessToken.getToken());
		params.put("access_token_secret", accessToken.getSecret());
		// The listener is passed on, so on success it is called by the verify handler, not by this
		// class.
		HttpClient.post("https://app.paysdk.example:9000/sdk/user/verify.php", params, new UserVerifyHandler(this, resultListener, activity));
	}
}
