/*
 * Maps the Nd platform's end-of-payment code onto the multisdk listener. Code 0 is reported as
 * success with an empty Bundle. Any other code is a failure with code 203 and a message that ends
 * with the platform code.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;
import com.nd.commplatform.NdMiscCallbackListener;

class NdPayListener implements NdMiscCallbackListener.OnPayProcessListener {
	final NdPayHandler handler;
	private final ResultListener listener;

	NdPayListener(NdPayHandler handler, ResultListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void finishPayProcess(int code) {
		if (code == 0) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailture(203, "支付失败，错误代码：" + code);
		}
	}
}
