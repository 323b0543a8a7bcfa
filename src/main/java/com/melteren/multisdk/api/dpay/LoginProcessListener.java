/*
 * Forwards the Xiaomi login result to the sdk's loginHandler as a Message, putting the result code
 * in what and the account info in obj.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Message;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

class LoginProcessListener implements OnLoginProcessListener {

	final XiaomiSdk sdk;
	
	LoginProcessListener(XiaomiSdk sdk) {
		this.sdk = sdk;
	}
	
	@Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		Message what = new Message();
		what.what = code;
		what.obj = accountInfo;
		sdk.loginHandler.sendMessage(what);
    }
}
