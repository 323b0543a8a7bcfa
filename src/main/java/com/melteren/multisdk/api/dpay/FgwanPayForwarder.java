package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.fgwansdk.ResultListener;

class FgwanPayForwarder implements ResultListener {
	final PayHandler handler;
	private final com.melteren.multisdk.api.ResultListener resultListener;

	FgwanPayForwarder(PayHandler payHandler,
			com.melteren.multisdk.api.ResultListener resultListener) {
		this.handler = payHandler;
		this.resultListener = resultListener;
	}

	@Override
	public void onFailture(int errorCode, String msg) {
		this.resultListener.onFailture(errorCode, msg);
	}

	@Override
	public void onFinish(Bundle bundle) {
		this.resultListener.onSuccess(bundle);
	}
}
