/*
 * Adapts the Duoku platform SDK to the common SDKInterface. The constructor configures and
 * initialises the platform singleton from InitBean. Login hands control to the platform's login
 * flow with a DuokuLoginListener, which finishes the server verification. Pay first creates an
 * order on the server and passes the reply to DuokuPayHandler with the order number and extra
 * info. The constructor has to run before login or logout, since both use the platform instance it
 * initialises.
 */
package com.melteren.multisdk.api.dpay;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.InitBean;
import com.melteren.multisdk.api.LoginOptions;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SDKInterface;
import com.melteren.multisdk.api.SdkUtil;

public class DuokuSdk implements SDKInterface
{
	private Context context;

	public DuokuSdk(Context context, InitBean bean)
	{
		this.context = context;

        DkPlatformSettings mDkPlatformSettings = new DkPlatformSettings();
        mDkPlatformSettings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        mDkPlatformSettings.setmAppid(bean.getAppid());
        mDkPlatformSettings.setmAppkey(bean.getAppkey());
        DkPlatform.getInstance().init(context, mDkPlatformSettings);
        
		// The screen is landscape only when getLandScape() returns exactly 1; 0, 2 or any other
		// value gives portrait.
		int orientation = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		if (bean.getLandScape() != 1)
		{
			orientation = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
		}
        DkPlatform.getInstance().dkSetScreenOrientation(orientation);
	}
	
	@Override
	public void login(Context context, ResultListener listener, LoginOptions options)
	{
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        DkPlatform.getInstance().dkLogin((Activity)context, new DuokuLoginListener(this, context, listener));
	}
	
	@Override
	public void logout(Context context)
	{
        DkPlatform.getInstance().dkLogout((Activity)context);
	}
	
	@Override
	public void pay(Context context, String orderNo, int price, String extraInfo, ResultListener listener)
	{
		RequestParams params = new RequestParams();
		params.put("app_id", SdkUtil.getAppid(context));
		params.put("token", SdkUtil.getToken(context));
		params.put("object", extraInfo);
		// The sign is MD5 applied twice to ak, an underscore and the token; for example, ak 7 and
		// token "abc" hash "7_abc", then hash that result again.
		params.put("sign", SdkUtil.md5(SdkUtil.md5(String.valueOf(SdkUtil.getAk(context)) + "_" + SdkUtil.getToken(context))));
		params.put("money", new StringBuilder().append(price).toString());
    	
		HttpClient.request("https://app.sdkhost.example:9000/sdk/order/create.php", params, new DuokuPayHandler(this, listener, context, extraInfo, orderNo));
	}
}
