/*
 * Turns the server's login-verification reply into a call on the sdk's result listener. When what
 * is 1, msg.obj holds JSON text whose "state" picks the outcome: 1 saves the token and username
 * and reports success with a Bundle, and 0 reports the server's message. -1 and any other code
 * report fixed texts, and every failure uses code 203.
 */
package com.melteren.multisdk.api.dpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.SdkUtil;

import org.json.JSONObject;

// sdk验证回调
class LoginVerifyHandler2 extends Handler {
	
	final LoginHandler loginHandler;
	
	LoginVerifyHandler2(LoginHandler loginHandler) {
		this.loginHandler = loginHandler;
	}
	
	public void dispatchMessage(Message msg) {
	    super.dispatchMessage(msg);
	    
	    switch (msg.what) {   
        case 1:
        	
            // 解析数据
        	try {
        		// A parse error, a missing key or a null obj ends up in the catch below and
        		// becomes the generic 203 failure.
        		JSONObject data = new JSONObject(msg.obj.toString());
        		int state = data.getInt("state");
            
        		// Only states 1 and 0 are handled; any other state leaves the listener uncalled.
        		if (state == 1) {
        			// 登录成功
        			JSONObject response = data.getJSONObject("data");
        			String token = response.getString("token");
        			SdkUtil.saveToken(loginHandler.sdk.context, token);
        			String userid = response.getString("userid");
        			String username = response.getString("username");
        			SdkUtil.saveUsername(loginHandler.sdk.context, username);
        			Bundle bundle = new Bundle();
        			bundle.putString("token", token);
        			bundle.putString("userid", userid);
        			bundle.putString("username", username);
        			loginHandler.sdk.listener.onSuccess(bundle);
        		} else if (state == 0) {
        			// 登录失败，错误信息
        			String error = data.getString("message");
        			loginHandler.sdk.listener.onFailture(203, error);
        		}
        	} catch (Exception e) {
        		loginHandler.sdk.listener.onFailture(203, "登录失败，请稍后重试");
        	}
            break;   
        case -1:
        	loginHandler.sdk.listener.onFailture(203, "网络错误，请稍后重试");
            break;   
        default:   
            loginHandler.sdk.listener.onFailture(203, "登录失败，请稍后重试");
        }   
	}
	
}
