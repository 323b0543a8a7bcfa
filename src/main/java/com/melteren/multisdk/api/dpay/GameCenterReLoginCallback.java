/*
 * After a GameCenter re-login succeeds, asks the adapter to fetch user info, which reports to the
 * same listener; a failed re-login reports code 203 with a fixed retry message.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;
import android.content.Context;

import com.melteren.multisdk.api.ResultListener;
import com.nearme.gamecenter.open.api.ApiCallback;

class GameCenterReLoginCallback implements ApiCallback {
	final GameCenterAdapter adapter;
	private final Context context;
	private final ResultListener resultListener;

	GameCenterReLoginCallback(GameCenterAdapter gameCenterAdapter,
			Context context, ResultListener resultListener) {
		this.adapter = gameCenterAdapter;
		this.context = context;
		this.resultListener = resultListener;
	}

	@Override
	public void onFailure(String paramString, int paramInt) {
		resultListener.onFailture(203, "登录失败，请重新登录");
	}

	@Override
	public void onSuccess(String paramString, int paramInt) {
		// The stored Context must be an Activity; any other Context throws ClassCastException
		// here.
		this.adapter.fetchUserInfo((Activity) this.context, resultListener);
	}

}
