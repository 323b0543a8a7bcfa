package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.content.Intent;

import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.PayBean;

/**
 * The Qihoo channel's session: its settings and the request code of its pay screen. Nothing in
 * the project builds one (QihooPayHandler is never made).
 */
class QihooSession {
	final InitBean settings;
	final int requestCode;

	QihooSession(InitBean settings, int requestCode) {
		this.settings = settings;
		this.requestCode = requestCode;
	}

	void showFloatingWindow(Context context, String refreshToken) {
	}

	Intent buildPayIntent(PayBean bean, boolean landscape, boolean fixed) {
		return new Intent();
	}
}
