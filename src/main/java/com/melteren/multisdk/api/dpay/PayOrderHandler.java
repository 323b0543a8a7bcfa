/*
 * Reads the server's reply to an order request and starts the payment it describes. On what 1 with
 * state 1, the data field is parsed by Gson into a PayBean. Type 0 opens the DPay recharge screen,
 * and any other type starts an FGwan payment whose outcome comes back through a PayResultCallback
 * built on this handler. Each failure path here calls the owner's callback with 203 and sets
 * owner.resultSent.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bodong.dpaysdk.DPayManager;
import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.PayBean;
import com.melteren.multisdk.api.SdkUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

class PayOrderHandler extends Handler{
    final DPaySdk owner;
    private final Context context;
    /**
     * extraData and orderId are handed unchanged to FGwan.pay when the type is not 0.
     */
    private final String extraData;
    private final String orderId;

    PayOrderHandler(DPaySdk owner, Context context, String extraData,String orderId){
        this.owner=owner;
        this.context=context;
        this.extraData = extraData;
        this.orderId=orderId;
    }
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);;
        switch (msg.what) {
            case 1:
                try {
                    FGwan.sendLog("从Orbit服务器得到支付信息:");
                    JSONObject object = new JSONObject(msg.obj.toString());
                    int state = object.getInt("state");
                    if (state == 1) {
                        // data is taken as a string, not an object, because Gson parses it from
                        // text.
                        String data = object.getString("data");
                        Gson gson = new Gson();
                        PayBean bean = gson.fromJson(data, PayBean.class);
                        if (bean.getType() == 0) {
                            // A zero money opens the recharge screen with no amount; otherwise
                            // money is multiplied by ten first, so 6 becomes 60.
                            if (bean.getMoney()!=0) {
                                DPayManager.startRechargeActivity(context, bean.getChange_id(), "",bean.getMoney()*10);
                            }else{
                                DPayManager.startRechargeActivity(context, bean.getChange_id(), "");
                            }
                        } else {
                            // The app id and key are read from stored settings through SdkUtil
                            // each time a payment starts.
                            FGwan accountLogin = new FGwan(context, SdkUtil.getAppId(context), SdkUtil.getAppKey(context));
                            // resultSent is not set on this path; PayResultCallback sets it when
                            // the payment reports.
                            accountLogin.pay(bean.getMoney(), extraData, orderId, new PayResultCallback(this));
                        }
                    } else if (state == 0) {
                        owner.callback.onFailture(203, object.getString("message"));
                        owner.resultSent = true;
                        FGwan.sendLog("支付回调监听：Orbit交互返回state=0");
                    }
                }catch (Exception ex){
                    owner.callback.onFailture(203, "支付失败，请稍后重试");
                    owner.resultSent = true;
                    FGwan.sendLog("支付回调监听：处理Orbit交互得到信息出现异常："+ex.getMessage());
                }
                break;
            case -1:
                owner.callback.onFailture(203, "网络错误，请稍后重试");
                owner.resultSent = true;
                FGwan.sendLog("网络异常，支付失败");
                break;
            default:
                owner.callback.onFailture(203, "支付失败，请稍后重试");
                owner.resultSent = true;
                break;
        }
    }
}
