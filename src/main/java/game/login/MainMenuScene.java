/*
 * Title screen built once as the static instance, with labels for login, update and website plus
 * message bindings. The first registration starts the SDK login automatically. Message 4100 hands
 * the session to GameContext, and message 4107 drives the version check.
 */
package game.login;

import game.cache.BitmapCache;
import engine.core.action.ActionListener;
import engine.core.event.net.MessageKey;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.AttachableView;
import app.overlay.Label;

public final class MainMenuScene extends AttachableView
{
  /**
   * Created during class initialization; with the private constructor, this is the only
   * MainMenuScene the shown code creates.
   */
  public static MainMenuScene instance = new MainMenuScene();
  private boolean versionChecked = false;
  private final ActionListener loginListener = new ServerLoginListener(this);
  private final ActionListener websiteListener = new GameEnterListener(this);
  private final ActionListener updateListener = new ServerListRequestListener(this);
  /**
   * Makes the automatic login in onRegistered run only once, even if the scene is registered
   * again.
   */
  boolean started = false;
  public final ActionListener sdkLoginListener = new ScreenShowListener(this);
  public ActionListener loginSubmitListener = new LoginSubmitListener(this);
  private final ActionListener versionListener = new VersionCheckListener(this);

  private MainMenuScene() {
    initUi();
    Label labelVersion = new Label("版本号: V 5.0", -1, 16);

    labelVersion.enableWrap();
    labelVersion.setMargin(5);
    labelVersion.setAlign(HAlign.Right, VAlign.Top);
    addView(labelVersion);

    Label loginLabel = new Label("登录游戏", -1, 24);
    loginLabel.setSize(200, 93);
    loginLabel.setPosition(15, 210);
    loginLabel.enableWrap();
    loginLabel.setColor(-16777216);
    loginLabel.setTextAlign(HAlign.Center);
    loginLabel.setPainter(new BitmapSprite(BitmapCache.getDecor(158)));
    loginLabel.setOnClick(sdkLoginListener);
    addView(loginLabel);
    Label updateLabel = new Label("版本更新", -1, 24);
    updateLabel.setSize(200, 93);
    updateLabel.setPosition(15, 280);
    updateLabel.enableWrap();
    updateLabel.setTextAlign(HAlign.Center);
    updateLabel.setPainter(new BitmapSprite(BitmapCache.getDecor(158)));
    updateLabel.setOnClick(updateListener);
    addView(updateLabel);
    Label websiteLabel = new Label("游戏网站", -1, 24);
    websiteLabel.setSize(200, 93);
    websiteLabel.setPosition(15, 350);
    websiteLabel.enableWrap();
    websiteLabel.setTextAlign(HAlign.Center);
    websiteLabel.setPainter(new BitmapSprite(BitmapCache.getDecor(158)));
    websiteLabel.setOnClick(websiteListener);
    addView(websiteLabel);
    // 4107 is the second id ServerListRequestListener passes to Game.request, and 4100 is the id
    // ServerLoginListener passes to Game.finish.
    bind((short)4107, this.versionListener);
    bind((short)4100, this.loginListener);
    prepare();
    // ClearFlagListener runs on the event keyed by 4097, the message LoginSubmitListener sends.
    bindEvent(MessageKey.of((short)4097), new ClearFlagListener(this));
  }

  @Override
  public final boolean shouldRegister()
  {
    return super.shouldRegister();
  }

  @Override
  public final void onRegistered()
  {
    BitmapSprite logo = new BitmapSprite(BitmapCache.getDecor(0));
    logo.setAlpha((byte)0);
    setPainter(logo);

    // 首次显示时自动发起登录
    if (!this.started) {
      this.started = true;
      // Passes a null event, which ScreenShowListener accepts. Because instance is this scene,
      // this is the same listener as this.sdkLoginListener.
      instance.sdkLoginListener.onAction(null);
    }
  }

  @Override
  public final void onUnregistered()
  {
    // Drops the logo painter, so each registration creates a new one.
    setPainter((Painter)null);
  }
}
