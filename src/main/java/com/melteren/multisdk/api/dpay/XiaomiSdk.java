/*
 * Adapts the platform game SDK to SDKInterface. The constructor initializes MiCommplatform with
 * the app id and key as an online game with custom pay mode. login stores the listener that
 * LoginHandler later reports to, then starts the platform login. pay first creates an order on the
 * server and hands the reply, with the listener and order details, to PayOrderHandler2.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;

public class XiaomiSdk implements SDKInterface {

    Context context;

    ResultListener listener;

    /**
     * Both handlers are built before the constructor body assigns context, so they keep this and
     * read context only when a message arrives.
     */
    Handler loginHandler = new LoginHandler(this);

    Handler payHandler = new PurchaseHandler(this);

    private final int platformId = 1;

    public XiaomiSdk(Context ctx, InitBean bean) {
        this.context = ctx;
        MiAppInfo miAppInfo = new MiAppInfo();
        // A non-numeric app id makes parseInt throw NumberFormatException, so the platform is
        // never initialized.
        miAppInfo.setAppId(Integer.parseInt(bean.getAppid()));
        miAppInfo.setAppKey(bean.getAppkey());
        miAppInfo.setAppType(MiGameType.online);
        miAppInfo.setPayMode(PayMode.custom);
        MiCommplatform.Init(ctx, miAppInfo);
    }

    @Override
    public void login(final Context context, ResultListener listener, final LoginOptions options) {
        this.listener = listener;
        // The context must be an Activity, or the cast throws ClassCastException.
        MiCommplatform.getInstance().miLogin((Activity) context,
                new LoginProcessListener(this));
    }

    @Override
    public void logout(Context context) {
        MiCommplatform.getInstance().miLogout(new XiaomiLoginListener(this));
    }

    @Override
    public void pay(final Context context, String cpOrderId, int cent, String productTitle,
                    ResultListener listener) {
        RequestParams params = new RequestParams();
        params.put("app_id", SdkUtil.getAppid(context));
        params.put("token", SdkUtil.getToken(context));
        params.put("object", productTitle);
        // The signature is MD5 applied twice, for example md5(md5("a_t")) for ak "a" and token
        // "t".
        params.put("sign", SdkUtil.md5(SdkUtil.md5(
                SdkUtil.getAk(context) + "_" + SdkUtil.getToken(context))));
        // The amount is sent in cents as a decimal string, so 600 becomes "600".
        params.put("money", cent + "");
        HttpClient.post("https://sdk-server.example:9000/sdk/order/create.php", params, new PayOrderHandler2(this,
                listener, context, productTitle, cpOrderId));
    }
}
