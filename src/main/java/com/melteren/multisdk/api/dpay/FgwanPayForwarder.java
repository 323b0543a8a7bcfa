/*
 * Relays payment results to the caller's ResultListener unchanged, both the failure code and
 * message and the success Bundle; PayHandler hands it to FGwan.pay.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;

class FgwanPayForwarder implements ResultListener {
	final Object handler;
	private final com.melteren.multisdk.api.ResultListener resultListener;

	FgwanPayForwarder(Object payHandler,
			com.melteren.multisdk.api.ResultListener resultListener) {
		this.handler = payHandler;
		this.resultListener = resultListener;
	}

	@Override
	public void onFailture(int errorCode, String msg) {
		this.resultListener.onFailture(errorCode, msg);
	}

	@Override
	public void onSuccess(Bundle bundle) {
		this.resultListener.onSuccess(bundle);
	}
}
