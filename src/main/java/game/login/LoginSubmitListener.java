/*
 * Builds and sends message 4097 with the SDK token, the SDK game id and the client version, after
 * passing ids 4097 and 4098 to Game.request.
 */
package game.login;

import com.game.app.AppConstants;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import engine.core.net.NetworkClient;

import proto.account.RequestPacket;
import sdk.SdkManager;

final class LoginSubmitListener
  implements ActionListener
{
  final MainMenuScene screen;

  LoginSubmitListener(MainMenuScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    Game.request((short)4097, (short)4098);

    Message2 message = Message2.create((short)4097);

    message.clear();

    RequestPacket request = new RequestPacket();
    request.putToken(SdkManager.token);
    // Each put is paired with its own markField bit: 1 for the token, 64 for the game id and 512
    // for the version. ServerListRequestListener pairs the version with the same bit 512.
    request.markField(1);
    request.putGameId(SdkManager.gameId);

    request.markField(64);
    request.putVersion(AppConstants.clientVersion);
    request.markField(512);
    message.writeBody(request);
    NetworkClient.get().send(message);
  }
}
