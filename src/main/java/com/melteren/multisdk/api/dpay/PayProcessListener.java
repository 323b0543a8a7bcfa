/*
 * Relays the Xiaomi pay result code to the sdk's payHandler. The caller's ResultListener rides in
 * the Message so that handler can report to it. PayOrderHandler2 only supplies the route to the
 * sdk.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Message;

import com.melteren.multisdk.api.ResultListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

class PayProcessListener implements OnPayProcessListener {

	final PayOrderHandler2 payHandler;
	private final ResultListener listener;
	
	PayProcessListener(PayOrderHandler2 payHandler, ResultListener listener) {
		this.payHandler = payHandler;
		this.listener = listener;
	}

	@Override
	public void finishPayProcess(int code) {
		Message what = new Message();
		what.what = code;
		what.obj = listener;
		payHandler.sdk.payHandler.sendMessage(what);
	}

}
