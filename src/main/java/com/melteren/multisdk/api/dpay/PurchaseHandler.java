/*
 * Reports a Xiaomi pay result code to the ResultListener carried in the Message. 0 is success with
 * an empty Bundle, the listed negative codes get their own texts, and every failure uses code 203.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.ResultListener;

class PurchaseHandler extends Handler {

	final XiaomiSdk sdk;
	
	PurchaseHandler(XiaomiSdk sdk) {
		this.sdk = sdk;
	}
	
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		
		// msg.obj must be a ResultListener, as PayProcessListener sends it; any other object makes
		// this cast throw.
		ResultListener listener = (ResultListener)msg.obj;
		
		switch (msg.what) {
		case 0:
			listener.onSuccess(new Bundle());
			break;
        case -18004:
            listener.onFailture(203, "用户取消了购买");
            break;
        case -18006:
            listener.onFailture(203, "当前有交易正在进行中");
            break;
        case -18003:
            listener.onFailture(203, "购买失败，请稍后重试");
            break;
        default:
        	listener.onFailture(203, "购买失败，请稍后重试");
            break;
        }
	}
	
}
