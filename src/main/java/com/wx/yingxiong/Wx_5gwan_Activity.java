/*
 * Game activity hooks. onGameInit sets up the SDK, version data, an implicit game session and the
 * App callback that logs out. onGameStart then opens and registers MainMenuScene, and shows the
 * notifier only when the SDK state is ready.
 */
package com.wx.yingxiong;

import com.game.app.App;
import com.game.app.SdkState;
import com.game.app.WxActivity;

import client.ui.notice.Notifier;
import client.ui.reward.RewardManager;
import brideria.GameConfig;
import game.login.MainMenuScene;
import sdk.SdkManager;

import engine.core.session.GameSession;
import engine.core.session.SessionType;

public class Wx_5gwan_Activity extends WxActivity
{
  @Override
  public final void onGameInit()
  {
    super.onGameInit();

    SdkManager.init();
    RewardManager.instance.version = GameConfig.config.version;
    App.setVersion(" ");

    GameSession.get().start(SessionType.implicit);

    App.get();
    App.setCallback(new ActivityCallback(this));
  }

  @Override
  public final void onGameStart()
  {
    super.onGameStart();

    App.get().open(MainMenuScene.instance);
    MainMenuScene.instance.registerNow();

    if (SdkState.instance.isReady()) {
      Notifier.instance.setVisible(true);
    }
  }
}
