package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.fgwansdk.ResultListener;

class MelteRenPayAdapter implements ResultListener {
	final NdPayHandler handler;
	private final com.melteren.multisdk.api.ResultListener listener;

	MelteRenPayAdapter(NdPayHandler handler,
			com.melteren.multisdk.api.ResultListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onFailture(int code, String msg) {
		listener.onFailture(code, msg);
	}

	@Override
	public void onFinish(Bundle bundle) {
		listener.onSuccess(bundle);
	}
}
