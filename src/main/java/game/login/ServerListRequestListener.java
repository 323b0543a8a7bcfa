/*
 * Sends message 4109 carrying only the client version, marked by bit 512, after passing 4109 and
 * 4107 to Game.request. 4107 is the message VersionCheckListener handles. MainMenuScene attaches
 * this listener to its update label.
 */
package game.login;

import com.game.app.AppConstants;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import engine.core.net.NetworkClient;

import proto.account.RequestPacket;

final class ServerListRequestListener
  implements ActionListener
{
  final MainMenuScene screen;

  ServerListRequestListener(MainMenuScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    Game.request((short)4109, (short)4107);

    Message2 message = Message2.create((short)4109);
    message.clear();

    RequestPacket request = new RequestPacket();
    request.putVersion(AppConstants.clientVersion);
    request.markField(512);
    message.writeBody(request);

    NetworkClient.get().send(message);
    // Unlike ScreenShowListener, this needs a non-null event.
    event.consume();
  }
}
