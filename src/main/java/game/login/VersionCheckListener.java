/*
 * Handles message 4107 by reading a level and a string from the packet and showing a confirm
 * dialog. Level 1 uses UpdateConfirmListener, which opens the string as a URL and quits. Any other
 * level uses VersionDialogListener, which only opens it. Game.clear runs whichever dialog was
 * chosen.
 */
package game.login;

import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.overlay.DialogHelper;

import app.net.packet.OptionalNameShortPacket;

final class VersionCheckListener
  implements ActionListener
{
  final MainMenuScene screen;

  VersionCheckListener(MainMenuScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    Message2 message = ((TouchEvent)event).message;
    OptionalNameShortPacket versionPacket = new OptionalNameShortPacket();

    message.read(versionPacket);
    short level = versionPacket.getLevel();
    String str = versionPacket.getName();

    // level 为 1 时必须更新
    if (level == 1)
	{
		DialogHelper.showConfirm("客户端的版本过低,必须更新版本后才可进入游戏?", new UpdateConfirmListener(this, str), null);
	}
    else
	{
		DialogHelper.showConfirm("您的客户端较旧,更新可获更好的游戏体验!", new VersionDialogListener(this, str), null);
    }
	
    Game.clear();
    event.consume();
  }
}
