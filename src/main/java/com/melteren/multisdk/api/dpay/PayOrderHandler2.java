/*
 * Handles the server's order-creation reply and starts the actual payment. When what is 1 and
 * state is 1, the "data" JSON becomes a PayBean whose type picks the channel. Type 0 opens Xiaomi
 * online pay, using the bean's change_id and money. Any other type pays through FGwan, using the
 * stored product name and order id. Every failure reaches the listener with code -1.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.PayBean;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;
import com.google.gson.Gson;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import org.json.JSONObject;

// 服务器验证支付流程回调
class PayOrderHandler2 extends Handler {
	final XiaomiSdk sdk;
	private final ResultListener listener;
	private final Context context;
	private final String productName;
	private final String orderId;
	
	PayOrderHandler2(XiaomiSdk sdk, ResultListener listener, Context context, String productName, String orderId) {
		this.sdk = sdk;
		this.listener = listener;
		this.context = context;
		this.productName = productName;
		this.orderId = orderId;
	}
	
	public void dispatchMessage(Message msg) {
	    super.dispatchMessage(msg);
	    
	    switch (msg.what) {   
        case 1:
            // 解析数据
        	try {
        		JSONObject data = new JSONObject(msg.obj.toString());
        		int state = data.getInt("state");
            
        		// Only states 1 and 0 are handled; any other state leaves the listener uncalled.
        		if (state == 1) {
        			String response = data.getString("data");
        			PayBean payBean = new Gson().fromJson(response, PayBean.class);
        			// Every nonzero type, including one that isn't known, takes the FGwan branch.
        			if (payBean.getType() == 0) {
        				MiBuyInfoOnline miBuyInfo = new MiBuyInfoOnline();
                        miBuyInfo.setCpOrderId(payBean.getChange_id());
                        miBuyInfo.setCpUserInfo(payBean.getChange_id());
                        miBuyInfo.setMiBi(payBean.getMoney());
                        // The context is cast to Activity. A non-Activity context throws here and
                        // is reported as the generic payment failure by the catch below.
                        MiCommplatform.getInstance().miUniPayOnline((Activity)context, miBuyInfo,
                            new PayProcessListener(this, listener));
        			} else {
        				FGwan login = new FGwan(context, SdkUtil.getAppid(context), SdkUtil.getAk(context));
        				login.pay(payBean.getMoney(), productName, orderId, new FgwanPayForwarder(this, listener));
        			}
        		} else if (state == 0) {
        			// 下单失败，错误信息
        			String error = data.getString("message");
        			listener.onFailture(-1, error);
        		}
        	} catch (Exception e) {
        		listener.onFailture(-1, "支付失败，请稍后重试");
        	}
            break;   
        case -1:
        	listener.onFailture(-1, "网络错误，请稍后重试");
            break;   
        default:   
            listener.onFailture(-1, "支付失败，请稍后重试");
        }   
	}
	
}
