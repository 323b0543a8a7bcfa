/*
 * Handles the server reply to a login verification. For what 1 with state 1, the "data" object
 * supplies token, userid and username. The token and username are saved through SdkUtil, and then
 * all three go to onSuccess in a Bundle under the same keys. State 0 forwards the server's
 * message. A what of -1 reports a network error. Any other what, or any parse exception, gives a
 * fixed login-failure message, always with code 203.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;

import org.json.JSONObject;

class DuokuVerifyHandler extends Handler
{
	final Object owner;

	private final Context context;
	private final ResultListener listener;
	
	DuokuVerifyHandler(Object duokuLoginListener, ResultListener listener, Context context)
	{
		this.owner = duokuLoginListener;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void dispatchMessage(Message msg)
	{
		super.dispatchMessage(msg);
		switch (msg.what)
		{
			case 1:
			{
				try
				{
					JSONObject json = new JSONObject(msg.obj.toString());
					int state = json.getInt("state");
					if (state == 1)
					{
						JSONObject data = json.getJSONObject("data");
						String token = data.getString("token");
						// The token is saved before userid is read. A reply without "userid"
						// therefore still stores the token, and then fails through the catch
						// without saving the username.
						SdkUtil.saveToken(context, token);
						String userid = data.getString("userid");
						String username = data.getString("username");
						SdkUtil.saveUsername(context, username);
						Bundle bundle = new Bundle();
						bundle.putString("token", token);
						bundle.putString("userid", userid);
						bundle.putString("username", username);
						listener.onSuccess(bundle);
					}
					else if (state == 0)
					{
						listener.onFailture(203, json.getString("message"));
					}
				}
				catch (Exception e)
				{
					listener.onFailture(203, "登录失败，请稍后重试");
				}
				break;
			}
			case -1:
			{
				listener.onFailture(203, "网络错误，请稍后重试");
				break;
			}
			default:
				listener.onFailture(203, "登录失败，请稍后重试");
		}
	}
}
