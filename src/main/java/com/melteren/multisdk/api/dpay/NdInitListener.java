/*
 * Takes the first step of the Nd login chain once platform init finishes. Result 0 opens the Nd
 * login with an NdLoginListener that gets the same context and listener. Any other result is
 * reported as failure 203 with the code appended.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;

import com.melteren.multisdk.api.ResultListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.OnInitCompleteListener;

class NdInitListener extends OnInitCompleteListener {
	final NdSdk sdk;
	private final Context context;
	private final ResultListener listener;

	NdInitListener(NdSdk sdk, Context context, ResultListener listener) {
		this.sdk = sdk;
		this.context = context;
		this.listener = listener;
	}

	protected void onComplete(int result) {
		switch (result) {
		case 0:
			NdCommplatform.getInstance().ndLogin(context,
					new NdLoginListener(this, context, listener));
			break;
		default:
			listener.onFailture(203, "登录失败，错误代码：" + result);
			break;
		}
	}
}
