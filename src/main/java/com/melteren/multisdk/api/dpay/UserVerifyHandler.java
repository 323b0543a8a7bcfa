/*
 * Handles the same login reply as the login and exit handlers, but the result listener and context
 * are given directly instead of being reached through an owner chain. A state 1 reply saves the
 * token and user name and passes them in a Bundle. Every failure uses code 203, and nothing is
 * logged through FGwan here.
 */
package com.melteren.multisdk.api.dpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melteren.multisdk.api.ResultListener;
import com.melteren.multisdk.api.SdkUtil;

import org.json.JSONObject;

class UserVerifyHandler extends Handler{
    final Object owner;
    private final ResultListener listener;
    private final Context context;
    UserVerifyHandler(Object owner, ResultListener listener, Context context){
        this.owner=owner;
        this.listener=listener;
        this.context=context;
    }
    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs before the reply is read, keeping normal Handler delivery intact.
        super.dispatchMessage(msg);
        switch (msg.what)
        {
            case 1:
                try {
                    // Parse errors, including absent data fields, fall to the catch and become a
                    // retry-later failure.
                    JSONObject object=new JSONObject(msg.obj.toString());
                    int state=object.getInt("state");
                    if(state==1){
                        JSONObject data=object.getJSONObject("data");
                        String token=data.getString("token");
                        SdkUtil.saveToken(context,token);
                        String usernid=data.getString("userid");
                        String username=data.getString("username");
                        SdkUtil.saveUsername(context,username);
                        Bundle bundle=new Bundle();
                        bundle.putString("token",token);
                        bundle.putString("userid",usernid);
                        bundle.putString("username", username);
                        // This call is inside the try, so an exception from the listener also
                        // triggers onFailture in the catch.
                        listener.onSuccess(bundle);
                    }else if(state==0){
                        listener.onFailture(203,object.getString("message"));
                    }
                }catch (Exception ex){
                    listener.onFailture(203, "登录失败，请稍后重试");
                }
                break;
            case -1:
                listener.onFailture(203,"网络错误，请稍后重试");
                break;
            default:
                listener.onFailture(203, "登录失败，请稍后重试");
                break;
        }
    }
}
