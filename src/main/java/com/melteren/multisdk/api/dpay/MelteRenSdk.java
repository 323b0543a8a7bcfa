/*
 * Implements SDKInterface on an FGwan instance built from the InitBean's app id and key. Login is
 * delegated to FGwan through MelteRenLoginAdapter. Payment creates an order on the server, and
 * MelteRenPayOrderHandler handles the reply.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;

import com.fgwansdk.FGwan;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;

public class MelteRenSdk implements SDKInterface {

	FGwan sdk;

	public MelteRenSdk(Context context, InitBean bean) {
		sdk = new FGwan(context, bean.getAppid(), bean.getAppkey());
	}
	
	@Override
	public void login(Context context, ResultListener listener,
			LoginOptions options) {
		// With a null listener, login is skipped entirely, so FGwan is never called and no
		// callback follows.
		if (listener != null)
			sdk.login(new MelteRenLoginAdapter(this, context, listener));
	}

	@Override
	public void logout(Context context) {
		sdk.logout();
	}

	@Override
	public void pay(Context context, String serverId, int money,
			String extraData, ResultListener listener) {
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("token", SdkUtil.getToken(context));
		params.put("object", extraData);
		// The signature is the MD5 of the MD5 of the stored ak joined to the token by an
		// underscore.
		params.put(
				"sign",
				SdkUtil.md5(SdkUtil.md5(SdkUtil.getAk(context) + "_"
						+ SdkUtil.getToken(context))));
		params.put("money", money+"");
		// The server id travels in the request here, unlike NdSdk.pay.
		params.put("sid", serverId);
		HttpClient.post("https://app.sdkserver.example:9000/sdk/order/create.php", params,
				new MelteRenPayOrderHandler(this,
				 listener));
	}
}
