/*
 * Handles the server's reply to a Qihoo payment order. A successful reply is parsed into a
 * PayBean, and the channel's floating window is shown before a payment route is chosen. Type 0
 * launches the Qihoo pay activity, and any other type pays through a new FGwan instance. Network
 * errors, rejected orders, unknown message codes and exceptions all reach the listener with code
 * 203.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.PayBean;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.google.gson.Gson;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONObject;

class QihooPayHandler extends Handler {
	final QihooSession channel;
	private final ResultListener listener;
	private final Context context;
	private final String extraData;
	private final String serverId;

	QihooPayHandler(QihooSession channel, ResultListener listener,
			Context context, String extraData, String serverId) {
		this.channel = channel;
		this.listener = listener;
		this.context = context;
		this.extraData = extraData;
		this.serverId = serverId;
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
				JSONObject obj = new JSONObject(msg.obj.toString());
				int state = obj.getInt("state");
				if (state == 1) {

					String result = obj.getString("data");
					PayBean info = new Gson().fromJson(result, PayBean.class);
					// The window is shown for both branches below, using the refresh token from
					// the order reply.
					channel.showFloatingWindow(context, info.getRefresh_token());

					if (info.getType() == 0) {
						// The orientation flag is true only when the settings store landscape as
						// 1, and the fixed flag only when isFixed is 1.
						Intent startIntent = channel.buildPayIntent(info,
								channel.settings.getLandScape() == 1,
								channel.settings.getIsFixed() == 1 ? true
										: false);
						startIntent.putExtra("function_code", 2);
						startIntent.putExtra("login_bg_transparent", true);
						// The activity is started with the channel's request code, which the
						// activity result has to match.
						Matrix.invokeActivity(context, startIntent,
								channel.requestCode);
					} else {
						// The extraData and serverId given to FGwan come from this handler's
						// constructor, not from the server's PayBean.
						FGwan sdk = new FGwan(context,
								SdkUtil.getAppid(context), SdkUtil.getAk(context));
						sdk.pay(info.getMoney(), extraData, serverId,
								new MelteRenPayAdapter(this, listener));
					}

				} else if (state == 0) {
					listener.onFailture(203, obj.getString("message"));
				}
			} catch (Exception e) {
				listener.onFailture(203, "支付失败，请稍后重试");
			}
			break;

		default:
			listener.onFailture(203, "支付失败，请稍后重试");
			break;
		}
	}
}
