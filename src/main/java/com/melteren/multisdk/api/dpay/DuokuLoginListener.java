/*
 * Handles the Duoku platform's login callback. On the success code it reads the platform's base
 * user info and posts it, with app and device identifiers, to the server's verify endpoint. The
 * server's reply goes to DuokuVerifyHandler along with the caller's listener. Cancellation and
 * every other code go straight to the listener as failures, so the listener hears back on every
 * path, either here or through the handler.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.melteren.multisdk.net.HttpClient;
import com.melteren.multisdk.net.RequestParams;
import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;

class DuokuLoginListener implements DkProCallbackListener.OnLoginProcessListener
{
	final DuokuSdk owner;

	private final Context context;
	private final ResultListener listener;
	
	DuokuLoginListener(DuokuSdk duokuSdk, Context context, ResultListener listener)
	{
		this.owner = duokuSdk;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onLoginProcess(int actionCode)
	{
		switch (actionCode)
        {
            // login succeeded: verify the session with the server
            case 1021:
            {
                // The platform user info is read only in this branch, after the platform reports
                // success, so uid, user name and session id come from the login that just
                // finished.
                DkBaseUserInfo bui = DkPlatform.getInstance().dkGetMyBaseInfo(context);
                RequestParams params = new RequestParams();
                params.put("app_id", SdkUtil.getAppid(context));
                params.put("device_id", SdkUtil.getDeviceFingerprint(context));
                params.put("ad_key", SdkUtil.getAdKey(context));
                params.put("uid", bui.getUid());
                params.put("userName", bui.getUserName());
        		params.put("sessionid", bui.getSessionId());
        		HttpClient.request("https://app.sdkhost.example:9000/sdk/user/verify.php", params, new DuokuVerifyHandler(this, listener, context));
                break;
            }
            // user cancelled
            case 1106:
            {
            	listener.onFailture(205, "用户取消登录");
            	break;
            }
            // Any code other than 1021 or 1106, for example 1020, ends as failure 203 with a
            // generic try-again-later message.
            default:
            	listener.onFailture(203, "登录失败，请稍后重试");
        }
	}
}
