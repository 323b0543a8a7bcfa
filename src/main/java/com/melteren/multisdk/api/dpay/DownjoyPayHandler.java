/*
 * Handles the server reply to a payment request, delivered as a Message, and starts the matching
 * payment from it. For what 1, msg.obj holds JSON text. State 1 carries a PayBean in "data": type
 * 0 opens the com.downjoy payment dialog, and any other type pays through FGwan with the stored
 * extraInfo and orderNo. State 0 passes the server's message to the listener. A what of -1, any
 * other what, or any parse or payment-start exception becomes a 203 failure with a fixed message.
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

import org.json.JSONObject;

class DownjoyPayHandler extends Handler
{
	final DownjoyAdapter owner;
	
	private final Context context;
	private final ResultListener listener;
	private final String extraInfo;
	private final String orderNo;
	
	DownjoyPayHandler(DownjoyAdapter adapter, ResultListener listener2, Context context, String extraInfo, String orderNo)
	{
		this.owner = adapter;
		this.listener = listener2;
		this.context = context;
		this.extraInfo = extraInfo;
		this.orderNo = orderNo;
	}
	
	@Override
	public void dispatchMessage(Message msg)
	{
		// The normal Handler dispatch runs first, so a posted Runnable or handleMessage still
		// executes before the switch reports the outcome.
		super.dispatchMessage(msg);
		switch (msg.what)
		{
			case 1:
				try
				{
					JSONObject json = new JSONObject(msg.obj.toString());
					int state = json.getInt("state");
					// A state other than 1 or 0 falls through both branches, and the listener gets
					// no callback.
					if (state == 1)
					{
						String data = json.getString("data");
						PayBean bean = new Gson().fromJson(data, PayBean.class);
						if (bean.getType() == 0)
						{
							// Money is turned into text and then parsed as a float. For example, 6
							// becomes "6" and then 6.0f.
							DownjoyAdapter.downjoy.openPaymentDialog(context, Float.parseFloat(new StringBuilder().append(bean.getMoney()).toString()), bean.getProductName(), bean.getChange_id(), new DownjoyPayCallback(this, listener));
						}
						else
						{
							// pay through the bundled payment SDK instead of the platform
							new FGwan(context, SdkUtil.getAppid(context), SdkUtil.getAk(context))
									.pay(bean.getMoney(), extraInfo, orderNo, new DuokuDirectPayListener(this, listener));
						}
					}
					else if (state == 0)
					{
						listener.onFailture(203, json.getString("message"));
					}
				}
				catch (Exception e)
				{
					listener.onFailture(203, "支付失败，请稍后重试");
				}
				break;
			case -1:
			{
				listener.onFailture(203, "网络错误，请稍后重试");
				break;
			}
			default:
				listener.onFailture(203, "支付失败，请稍后重试");
		}
	}
}
