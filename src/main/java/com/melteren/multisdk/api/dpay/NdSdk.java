/*
 * Implements SDKInterface over the NdCommplatform singleton. The constructor fills an NdAppInfo
 * from the InitBean, and each login re-initialises the platform with it. NdInitListener and then
 * NdLoginListener carry the flow on to server verification. Payment posts an order request, and
 * NdPayHandler handles the reply, along with extraData and serverId.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;
import android.content.Context;

import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdAppInfo;

public class NdSdk implements SDKInterface {

	private Context context;
	/**
	 * Static, so each new NdSdk replaces the info that every instance's login uses.
	 */
	private static NdAppInfo appInfo;
	
	public NdSdk(Context context, InitBean bean) {
		super();
		this.context = context;
		appInfo = new NdAppInfo();
		appInfo.setCtx(context);
		// parseInt throws NumberFormatException unless the app id is a decimal integer.
		appInfo.setAppId(Integer.parseInt(bean.getAppid()));
		appInfo.setAppKey(bean.getAppkey());
		appInfo.setNdVersionCheckStatus(0);
	}
	@Override
	public void login(Context context, ResultListener listener, LoginOptions options) {
		// Any current session is logged out before init runs.
		NdCommplatform.getInstance().ndLogout(1, context);

	    int screenOrient = 2;
	    NdCommplatform.getInstance().ndSetScreenOrientation(screenOrient);

	    NdInitListener onInitCompleteListener = new NdInitListener(this, context, listener);
	    // The context must be an Activity, or this cast throws ClassCastException.
	    NdCommplatform.getInstance().ndInit((Activity) context, appInfo, onInitCompleteListener);
	}

	@Override
	public void logout(Context context) {
		NdCommplatform.getInstance().ndLogout(1, context);
	}

	@Override
	public void pay(Context context, String serverId, int money,
			String extraData, ResultListener listener) {
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("token", SdkUtil.getToken(context));
		params.put("object", extraData);
		params.put(
				"sign",
				SdkUtil.md5(SdkUtil.md5(SdkUtil.getAk(context) + "_"
						+ SdkUtil.getToken(context))));
		params.put("money", money+"");
		// No sid goes in this request; serverId reaches only NdPayHandler.
		HttpClient.post("https://app.sdkserver.example:9000/sdk/order/create.php", params,
				new NdPayHandler(this, listener, context, extraData,
						serverId));
	}

}
