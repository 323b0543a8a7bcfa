/*
 * Adapts the payment platform to SDKInterface. Construction initialises the platform, sets
 * orientation and registers four listener objects that each hold this instance. login stores the
 * caller's listener and resets the flags before starting the platform login or user centre, and
 * logout unregisters the listeners. pay requests an order from the server and hands the reply to
 * PayOrderHandler. The package-visible context, callback and flags are read and written by those
 * listener objects.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;
import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.SdkUtil;

public class DPaySdk implements SDKInterface {

    /**
     * Context from construction, which the callbacks use for app, device and ad identifiers rather
     * than the context passed to login.
     */
    Context context;
    ResultListener callback;
    /**
     * Set true by login and false by pay, so the exit callback reports only for a login attempt.
     */
    boolean loginRequested = false;
    /**
     * Stops a second report to callback for one request; cleared by login, logout and pay.
     */
    boolean resultSent = false;

    /**
     * 登录回调监听者
     */
    private DPayLoginListener loginListener = new DPayLoginCallback(this);
    /**
     * SDK退出监听者
     */
    DPaySDKExitListener exitListener = new DPayExitCallback(this);
    /**
     * 切换账号监听者
     */
    private DPaySwitchAccountListener switchAccountListener = new SwitchAccountCallback(this);
    /**
     * DJ充值回调监听者
     */
    private DPayRechargeListener rechargeListener = new RechargeCallback(this);

    public DPaySdk(Context context,InitBean bean){
        this.context=context;
        FGwan.sendLog("调用初始化,adkey:"+bean.getFgAdKey());
        DPayManager.init(context);
        // Only the value 1 selects landscape; any other value, including 0, selects portrait.
        if(bean.getLandScape()==1){
            DPayManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            DPayManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DPayManager.setRechargeListener(rechargeListener);
        DPayManager.setLoginListener(loginListener);
        DPayManager.setSwitchAccountListener(switchAccountListener);
        DPayManager.setSDKExitListener(exitListener);

        FGwan.sendLog("初始化完成");
    }

    @Override
    public void login(Context context, ResultListener callback, LoginOptions options) {
        this.callback=callback;
        loginRequested = true;
        resultSent = false;
        FGwan.sendLog("调用登录接口");
        // Registered again here because logout replaces all four listeners with null.
        DPayManager.setRechargeListener(rechargeListener);
        DPayManager.setLoginListener(loginListener);
        DPayManager.setSwitchAccountListener(switchAccountListener);
        DPayManager.setSDKExitListener(exitListener);
        // An already logged-in user is sent to the user centre instead of the login screen.
        if(!DPayManager.isUserLoggedIn()){
            DPayManager.login(context);
        }else{
            DPayManager.startUserCenterActivity(context);
        }
    }

    @Override
    public void logout(Context context) {
        FGwan.sendLog("调用logout接口");
        DPayManager.setRechargeListener(null);
        DPayManager.setLoginListener(null);
        DPayManager.setSwitchAccountListener(null);
        DPayManager.setSDKExitListener(null);
        resultSent = false;
        FGwan.sendLog("logout完成");
    }

    @Override
    public void pay(Context context, String goodInfo, int money, String orderId, ResultListener callback) {
        FGwan.sendLog("调用支付接口");
        // Clearing this stops a later platform exit from reporting a login failure to the
        // payment's callback.
        loginRequested = false ;
        resultSent = false;
        this.callback=callback;
        RequestParams params = new RequestParams();
        params.put("app_id", SdkUtil.getAppId(context));
        params.put("token", SdkUtil.getToken(context));
        params.put("object", orderId);


        // The sign is a double digest of the app key and token joined by an underscore: key K and
        // token T give digest(digest("K_T")).
        String sign = SdkUtil.digest(SdkUtil.digest(SdkUtil.getAppKey(context)+"_"+SdkUtil.getToken(context)));
        params.put("sign", sign);
        // The amount is sent as decimal text, e.g. 600 becomes "600".
        params.put("money", money + "");
        HttpClient.post("https://app.orbit-games.example:9000/sdk/order/create.php", params, new PayOrderHandler(this,context,orderId,goodInfo));
    }
}
