/*
 * Receives the Xiaomi game center login result for a XiaomiSdk adapter; every return code and
 * account info take no action in this method.
 */
package com.melteren.multisdk.api.dpay;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

class XiaomiLoginListener implements OnLoginProcessListener {
	final XiaomiSdk adapter;

	XiaomiLoginListener(XiaomiSdk xiaomiSdk) {
		this.adapter = xiaomiSdk;
	}

	@Override
	public void finishLoginProcess(int returnCode, MiAccountInfo info) {
		switch (returnCode) {
			default:
				break;
		}

	}
}
