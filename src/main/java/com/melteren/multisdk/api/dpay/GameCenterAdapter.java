/*
 * Connects the multi-SDK interface to the GameCenter client. The constructor writes the SDK's
 * static settings from the init bean and then initialises it. Login triggers a re-login, and
 * fetchUserInfo requests user details through UserInfoCallback. Pay posts an order-creation
 * request whose response PayHandler handles. The SDK keeps a current Activity, so login and
 * fetchUserInfo set it before each call; logout does nothing.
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
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;

public class GameCenterAdapter implements SDKInterface {
	private Context context;

	public GameCenterAdapter(Context cxt, InitBean bean) {
		this.context = cxt;
		GameCenterConfig config = new GameCenterConfig(this, bean.getAppid(),
				bean.getAppkey());
		GameCenterSettings.isDebugModel = true;
		// A landscape value of 0 selects portrait orientation; any other value, such as 1, selects
		// landscape.
		if (bean.getLandScape() == 0) {
			GameCenterSettings.isOritationPort = true;
		} else {
			GameCenterSettings.isOritationPort = false;
		}
		GameCenterSettings.rate = bean.getRate();
		// The settings are written before init so that this initialisation uses them.
		GameCenterSDK.init(config, cxt);
	}

	public void fetchUserInfo(Activity activity, ResultListener resultListener) {
		GameCenterSDK.setmCurrentContext(activity);
		GameCenterSDK.getInstance().doGetUserInfo(
				new UserInfoCallback(this, activity, resultListener));

	}

	@Override
	public void login(Context context, ResultListener resultListener,
			LoginOptions loginOptions) {
		// The cast means login needs an Activity as its context; any other Context throws
		// ClassCastException here.
		GameCenterSDK.setmCurrentContext((Activity) context);
		GameCenterSDK.getInstance().doReLogin(
				new GameCenterReLoginCallback(this, context, resultListener),
				(Activity) context);
	}

	@Override
	public void logout(Context context) {
	}

	@Override
	public void pay(Context context, String product, int money, String orderno,
			final ResultListener payCallback) {
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("token", SdkUtil.getToken(context));
		params.put("object", orderno);
		// This is the same double-MD5 signature over key and token that DownjoyAdapter sends with
		// its order request.
		params.put("sign", SdkUtil.md5(SdkUtil.md5(SdkUtil.getAk(context)
				+ "_" + SdkUtil.getToken(context))));
		params.put("money", money + "");
		HttpClient.post("https://app.paysdk.example:9000/sdk/order/create.php", params, new PayHandler(this, payCallback,
				context, orderno, product));
	}
}
