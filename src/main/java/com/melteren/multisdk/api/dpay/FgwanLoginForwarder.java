/*
 * Adapts the com.fgwansdk login callback to the SDK's own ResultListener: failures pass through
 * unchanged, and onFinish is reported as onSuccess with the same Bundle.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.fgwansdk.ResultListener;

class FgwanLoginForwarder implements ResultListener {
	final PayOrderHandler2 handler;
	private final com.melteren.multisdk.api.ResultListener resultListener;

	FgwanLoginForwarder(PayOrderHandler2 payOrderHandler2,
			com.melteren.multisdk.api.ResultListener resultListener) {
		this.handler = payOrderHandler2;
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
