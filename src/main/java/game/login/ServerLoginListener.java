/*
 * Handles message 4100. It reads a SessionInfoPacket from the event's message and passes it to
 * GameContext, replaces the main menu with GameContext, then calls Game.finish(4100). The event
 * must be a TouchEvent carrying the message, or the cast fails.
 */
package game.login;

import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

import proto.account.SessionInfoPacket;

final class ServerLoginListener
  implements ActionListener
{
  final MainMenuScene screen;

  ServerLoginListener(MainMenuScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    Message2 message = ((TouchEvent)event).message;
    SessionInfoPacket sessionInfo = new SessionInfoPacket();
    message.read(sessionInfo);
    GameContext.get().onInfo(sessionInfo);
    this.screen.unregister();
    GameContext.get().registerNow();
    Game.finish((short)4100);
    event.consume();
  }
}
