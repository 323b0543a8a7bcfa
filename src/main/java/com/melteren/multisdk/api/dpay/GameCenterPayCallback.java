package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;
import com.nearme.gamecenter.open.api.ApiCallback;

/**
 * Maps a GameCenter payment result onto the caller's ResultListener. Any failure becomes code 203
 * with the platform's message, and success is reported with an empty Bundle, dropping the returned
 * string and code.
 */
class GameCenterPayCallback implements ApiCallback {

	final PayHandler handler;
	private final ResultListener resultListener;

	GameCenterPayCallback(PayHandler payHandler,
			ResultListener resultListener) {
		this.handler = payHandler;
		this.resultListener = resultListener;
	}

	@Override
	public void onFailure(String paramString, int paramInt) {
		resultListener.onFailture(203, paramString);
	}

	@Override
	public void onSuccess(String paramString, int paramInt) {
		resultListener.onSuccess(new Bundle());
	}

}
