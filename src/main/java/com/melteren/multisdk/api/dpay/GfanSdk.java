/*
 * Adapts the Gfan SDK to SDKInterface. The constructor initialises Gfan payment, while login and
 * logout call the Gfan user centre directly. Pay creates an order on the server and passes the
 * reply to GfanPayHandler with the order number and extra info. The order request matches DuokuSdk
 * field for field, including the double-MD5 sign, so the two must change together to stay in step.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;
import android.content.Context;

import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;
import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.uc.GfanUCenter;

public class GfanSdk implements SDKInterface
{
	private Context context;
	
	public GfanSdk(Context context, InitBean bean)
	{
		this.context = context;
		GfanPay.getInstance(context).init();
	}
	
	@Override
	public void login(Context context, ResultListener listener, LoginOptions options)
	{
		// Requires an Activity; a plain Context throws a ClassCastException at this cast.
		GfanUCenter.login((Activity)context, new GfanLoginCallback(this, context, listener));
	}
	
	@Override
	public void logout(Context context)
	{
		GfanUCenter.logout((Activity)context);
	}
	
	@Override
	public void pay(Context context, String orderNo, int price, String extraInfo, ResultListener listener)
	{
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("token", SdkUtil.getToken(context));
		params.put("object", extraInfo);
		params.put("sign", SdkUtil.md5(SdkUtil.md5(String.valueOf(SdkUtil.getAk(context)) + "_" + SdkUtil.getToken(context))));
		// The price is sent as its decimal text, so 600 becomes "600", with no unit conversion.
		params.put("money", new StringBuilder().append(price).toString());
    	
		HttpClient.request("https://app.sdkhost.example:9000/sdk/order/create.php", params, new GfanPayHandler(this, listener, context, extraInfo, orderNo));
	}
}
