/*
 * Handles login results: success copies the user id, name and token from the bundle into
 * SdkManager and runs the main menu's login submit listener, while failure shows a toast chosen by
 * code.
 */
package sdk;

import android.os.Bundle;

import com.melteren.multisdk.api.ResultListener;
import com.game.app.App;
import com.game.result.Game;

import game.login.MainMenuScene;

/**
 * 登陆结果回调。
 *
 */
final class LoginCallback implements ResultListener {

	@Override
	public final void onSuccess(final Bundle bundle) {
		Game.hideLoading();
		SdkManager.userId = bundle.getString("userid");
		SdkManager.username = bundle.getString("username");
		SdkManager.token = bundle.getString("token");
		MainMenuScene.instance.loginSubmitListener.onAction(null);
	}
	
	@Override
	public final void onFailture(final int code, final String message) {
		Game.hideLoading();
		switch (code) {
		case 201:
			App.showToast("当前无登录用户");
			break;
		case 202:
			App.showToast("超时/被登出");
			break;
		case 203:
			App.showToast("网络异常");
			break;
		case 204:
			App.showToast("参数错误！");
			break;
		// Code 205 only hides loading, with no message.
		case 205:
			break;
		default:
			App.showToast("登录出错：" + message);
			break;
		}
	}
	
}
