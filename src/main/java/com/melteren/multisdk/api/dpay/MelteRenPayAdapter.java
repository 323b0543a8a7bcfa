/*
 * Forwards failure and success callbacks unchanged to a wrapped multisdk ResultListener. The
 * handler argument is only kept in a field, and its Object type lets the pay handlers of several
 * channels pass themselves in.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;

class MelteRenPayAdapter implements ResultListener {
	final Object handler;
	private final com.melteren.multisdk.api.ResultListener listener;

	MelteRenPayAdapter(Object handler,
			com.melteren.multisdk.api.ResultListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onFailture(int code, String msg) {
		listener.onFailture(code, msg);
	}

	@Override
	public void onSuccess(Bundle bundle) {
		listener.onSuccess(bundle);
	}
}
