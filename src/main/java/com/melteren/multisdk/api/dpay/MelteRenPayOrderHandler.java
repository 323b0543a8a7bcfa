/*
 * Handles the server's reply to a pay-order request and, when it succeeds, starts payment through
 * the SDK object held by MelteRenSdk. Only a what of 1 can lead to payment. A what of -1, any
 * other what, and any exception from parsing or paying all end in a failure reported with code -1.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.PayBean;
import com.google.gson.Gson;

import org.json.JSONObject;

class MelteRenPayOrderHandler extends Handler {
	final MelteRenSdk sdk;
	private final com.melteren.multisdk.api.ResultListener listener;

	MelteRenPayOrderHandler(MelteRenSdk sdk,
			com.melteren.multisdk.api.ResultListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case -1:
			listener.onFailture(-1, "网络错误，请稍后重试");
			break;
		case 1:
			try {
				JSONObject obj = new JSONObject(msg.obj.toString());

				int state = obj.getInt("state");
				if (state == 1) {
					String result = obj.getString("data");
					// The data value is read as text and parsed by Gson into a PayBean. Its money,
					// object and server id feed the pay call, and the results return through a
					// MelteRenPayAdapter that wraps the same listener.
					PayBean info = new Gson().fromJson(result, PayBean.class);
					sdk.sdk.pay(info.getMoney(), info.getObject(), info.getServerId(),
							new MelteRenPayAdapter(this, listener));
				} else if (state == 0) {
					listener.onFailture(-1, obj.getString("message"));
				}
			} catch (Exception e) {
				listener.onFailture(-1, "支付失败，请稍后重试");
			}
			break;

		default:
			listener.onFailture(-1, "支付失败，请稍后重试");
			break;
		}
	}
}
