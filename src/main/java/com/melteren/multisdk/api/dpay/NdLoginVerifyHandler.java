/*
 * Handles the server's reply to an Nd login verification and reports it on the multisdk
 * ResultListener. A what of 1 with state 1 saves the token and username and passes token, userid
 * and username on in a Bundle. State 0 forwards the server's message. A what of -1 is a network
 * error, and other values or malformed JSON give a login failure. All failures carry code 203.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;

import org.json.JSONObject;

class NdLoginVerifyHandler extends Handler {
	final NdLoginListener adapter;
	private final ResultListener listener;
	private final Context context;

	NdLoginVerifyHandler(NdLoginListener adapter, ResultListener listener,
			Context context) {
		this.adapter = adapter;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case -1:
			listener.onFailture(203, "网络错误，请稍后重试");
			break;
		case 1:
			try {
				// A null msg.obj makes toString throw, and the catch block reports that as the
				// generic login failure.
				JSONObject obj = new JSONObject(msg.obj.toString());

				int state = obj.getInt("state");
				if (state == 1) {
					obj = obj.getJSONObject("data");
					Bundle bundle = new Bundle();
					String token = obj.getString("token");
					// Because the token is saved here, a later missing userid or username still
					// leaves it stored even though the listener receives a failure.
					SdkUtil.saveToken(context, token);
					String userid = obj.getString("userid");
					String username = obj.getString("username");
					SdkUtil.saveUsername(context, username);

					bundle.putString("token", token);
					bundle.putString("userid", userid);
					bundle.putString("username", username);

					listener.onSuccess(bundle);

				} else if (state == 0) {
					listener.onFailture(203, obj.getString("message"));
				}
			} catch (Exception e) {
				listener.onFailture(203, "登录失败，请稍后重试");
			}
			break;

		default:
			listener.onFailture(203, "登录失败，请稍后重试");
			break;
		}
	}
}
