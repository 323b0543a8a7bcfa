/*
 * Bridges the multi-SDK interface onto the Downjoy client. The constructor builds the Downjoy
 * instance from the init bean. Login and logout hand control to Downjoy's own flows, through
 * listener objects that keep a reference back to this adapter. Pay first posts an order-creation
 * request to the payment server and lets DownjoyPayHandler deal with the response.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;

import com.downjoy.Downjoy;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;

public class DownjoyAdapter implements SDKInterface {
	private Context context;

	/**
	 * Static, so all adapters share one Downjoy instance and each construction replaces it; login,
	 * logout and pay need the constructor to have run first.
	 */
	static Downjoy downjoy;

	public DownjoyAdapter(Context context, InitBean bean) {
		this.context = context;
		downjoy = Downjoy.getInstance(context, bean.getMerchantId(),
				bean.getAppid(), bean.getServerSeqNum(), bean.getAppkey());
	}

	@Override
	public void login(final Context context,
			final ResultListener resultListener, final LoginOptions loginOptions) {
		downjoy.openLoginDialog(context, new DownjoyLoginListener(this, context, resultListener));
	}

	@Override
	public void logout(final Context context) {
		downjoy.logout(context, new DownjoyLogoutCallback(this));
	}

	@Override
	public void pay(final Context context, String product,
			final int money, final String orderno,
			final ResultListener payCallback) {
		RequestParams params=new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("token", SdkUtil.getToken(context));
		params.put("object", orderno);
		// The signature is the MD5 of the MD5 of the stored key joined to the token by an
		// underscore, so both values must already be stored for this context.
		params.put("sign", SdkUtil.md5(SdkUtil.md5(SdkUtil.getAk(context)+"_"+SdkUtil.getToken(context))));
		// Money goes out as its decimal string, e.g. 600 becomes "600".
		params.put("money", money+"");
		HttpClient.post("https://app.paysdk.example:9000/sdk/order/create.php", params, new DownjoyPayHandler(this,payCallback,context,orderno,product));
	}

}
