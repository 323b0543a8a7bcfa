package sdk;

import com.fgwansdk.FGwan;
import com.game.app.App;
import com.game.result.Game;

import app.state.GameDataManager;
import game.login.GameContext;

public final class SdkManager {
	private static FGwan sdk;
	
	public static boolean initialized = false, loggedIn = false;
	
	//游戏ID
	public static String gameId = "YOUR_GAME_ID";
	
	//APPKEY
	private static String appKey = "YOUR_APP_KEY";
	
	//渠道号
	public static String channel = "";
	//用户标识
	public static String userId = "";
	//用户名
	public static String username = "";
	//用户Token
	public static String token = "";
	//用户服务器ID
	public static String serverId = "";
	
	//回传扩展
	public static String extraInfo = "";
	
	
	/**
	 * Must run before login, pay or logout, which use sdk without a null check. This sets
	 * initialized.
	 */
	public static void init(){
		//初始化
		sdk = new FGwan(App.getInstance().getActivity(), gameId, appKey);
		initialized = true;
	}
	
	/**
	 * 登录
	 */
	public static void login(){
		Game.showLoading();
		sdk.login(new LoginCallback());
	}
	
	/**
	 * 支付
	 */
	public static void pay(){
		//上报服务器
		sdk.inServer("" + GameContext.getInstance().getServerId());
		
		//开始支付
		sdk.pay(0, 
				"" + GameContext.getInstance().getServerId() + "-" + GameDataManager.INSTANCE.getPlayerData().getName(), 
				"" + GameContext.getInstance().getServerId(), 
				new PayCallback());
	}
	
	/**
	 * 退出
	 */
	public static void logout(){
		sdk.logout();
	}
	
	
	
}
