package game.login;

import app.dungeon.hud.HudManager;
import app.overlay.AttachableView;
import com.game.app.PacketHandlers;
import proto.account.SessionInfoPacket;

/**
 * The in-game root scene. It keeps the session of the signed-in account; an account without a
 * role is sent to role creation first.
 */
public final class GameContext extends AttachableView
{
  private static final GameContext instance = new GameContext();
  private SessionInfoPacket session;
  private LoginScene roleScene;

  private GameContext()
  {
    // Handlers are registered once, when the single instance is built.
    PacketHandlers.register();
  }

  public static GameContext getInstance()
  {
    return instance;
  }

  public static GameContext get()
  {
    return instance;
  }

  public void onInfo(SessionInfoPacket info)
  {
    this.session = info;
  }

  public int getServerId()
  {
    // Returns 0 until onInfo has given a session.
    return session == null ? 0 : session.getServerId();
  }

  @Override
  protected void onRegistered()
  {
    // With no session yet, role creation is not forced. The role scene is made once and reused
    // afterwards.
    if (session != null && !session.hasRole()) {
      if (roleScene == null) {
        roleScene = new LoginScene();
      }
      roleScene.registerNow();
    }
    // The HUD is refreshed whether or not role creation was opened.
    HudManager.instance.refreshAll();
  }
}
