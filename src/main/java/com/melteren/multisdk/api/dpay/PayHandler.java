/*
 * Handles the server's reply to an order request on the Handler's thread and starts the actual
 * payment. A message whose what is 1 carries a JSON string. Its state field picks the path: state
 * 1 parses data into a PayBean and pays either through GameCenterSDK (type 0) or through FGwan
 * with the stored appid and key, and state 0 reports the server's message. Every failure this
 * handler reports uses code 203.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.PayBean;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.google.gson.Gson;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.ProductInfo;

import org.json.JSONObject;

class PayHandler extends Handler {
	final GameCenterAdapter adapter;
	private final ResultListener resultListener;
	private final Context context;
	private final String orderId;
	private final String payObject;

	PayHandler(GameCenterAdapter gameCenterAdapter,
			ResultListener resultListener, Context context, String orderId,
			String payObject) {
		adapter = gameCenterAdapter;
		this.resultListener = resultListener;
		this.context = context;
		this.orderId = orderId;
		this.payObject = payObject;
	}
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				// Any exception from parsing, a missing key or either payment call is caught below
				// and reported as a generic payment failure.
				JSONObject json = new JSONObject(msg.obj.toString());
				int state = json.getInt("state");
				if (state == 1) {
					String resp = json.getString("data");
					Gson gson = new Gson();
					PayBean bean = gson.fromJson(resp, PayBean.class);
					// 0 为官方
					if (bean.getType() == 0) {
						GameCenterSDK.setmCurrentContext(this.context);
						// Amount, notify URL, change_id, description and name come from the
						// PayBean; the empty string and the two trailing 1s are fixed for every
						// order.
						ProductInfo productInfo = new ProductInfo(
								bean.getMoney(), bean.getNotifyUrl(), "",
								bean.getChange_id(),
								bean.getProductDescription(),
								bean.getProductName(), 1, 1);
						GameCenterSDK.getInstance().doPaymentForNBAO(
								new GameCenterPayCallback(this, resultListener),
								productInfo);
					} else {// 发起支付
						FGwan fgwan = new FGwan(
								this.context, SdkUtil.getAppid(context),
								SdkUtil.getAk(context));
						fgwan.pay(bean.getMoney(), this.orderId,
								this.payObject, new FgwanPayForwarder(this,
										resultListener));
					}
				} else if (state == 0) {
					resultListener.onFailture(203, json.getString("message"));
				}
			} catch (Exception e) {
				resultListener.onFailture(203, "支付失败，请稍后重试");
			}
			break;
		case -1:
			resultListener.onFailture(203, "网络错误，请稍后重试");
			break;
		default:
			resultListener.onFailture(203, "支付失败，请稍后重试");
			break;
		}
	}
}
