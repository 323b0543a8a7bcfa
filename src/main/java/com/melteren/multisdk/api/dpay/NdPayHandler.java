/*
 * Takes the server's reply to a payment order and chooses which SDK carries out the payment. On
 * success the data is parsed into a PayBean. Type 0 goes to the Nd platform's asynchronous pay
 * call, and any other type goes to a new FGwan instance. Server-side failures, network errors
 * (-1), unknown message codes and exceptions all reach the listener with code 203.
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
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdBuyInfo;

import org.json.JSONObject;

class NdPayHandler extends Handler {
	final NdSdk sdk;
	private final ResultListener listener;
	private final Context context;
	private final String extraData;
	private final String serverId;

	NdPayHandler(NdSdk sdk, ResultListener listener, Context context,
			String extraData, String serverId) {
		this.sdk = sdk;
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
					PayBean info = new Gson().fromJson(result,
							PayBean.class);

					// Type 0 selects the Nd platform, and every other type value, not just 1,
					// falls through to the FGwan path.
					if (info.getType() == 0) {
						NdCommplatform ndcp = NdCommplatform.getInstance();
						NdBuyInfo buyInfo = new NdBuyInfo();
						buyInfo.setSerial(info.getChange_id());
						buyInfo.setProductId(info.getProductId());
						buyInfo.setProductName(info.getProductName());
						// Unit price and original price are both fixed at 1, so the amount is
						// carried by the count. For example, a PayBean with money 30 becomes 30
						// units at price 1.
						buyInfo.setProductPrice(1);
						buyInfo.setProductOrginalPrice(1);
						buyInfo.setCount(info.getMoney());
						buyInfo.setPayDescription(info.getProductDescription());
						ndcp.ndUniPayAsyn(buyInfo, context,
								new NdPayListener(this, listener));
						
					} else {
						// This local sdk hides the NdSdk field of the same name. The extraData and
						// serverId passed to pay come from this handler's constructor, not from
						// the PayBean.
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
