/*
 * Sends message 8192, which carries the name shown in LoginScene.infoLabel and values derived from
 * the selected slot. LoginScene attaches it to its jobButton.
 */
package game.login;

import com.game.app.App;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import proto.account.RequestPacket;
import app.index.Annotation;

final class CreateRoleListener
  implements ActionListener
{
  final LoginScene screen;

  CreateRoleListener(LoginScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    Game.request((short)8192, (short)8193);

    Message2 message = Message2.create((short)8192);
    Annotation buffer = new Annotation();

    buffer.writeString(this.screen.infoLabel.getText());
    buffer.writeInt(4);
    // The slot index splits into parity and job. For selectedIndex 3 this writes short 1, and the
    // byte below is classIds[3 >> 1] = classIds[1] = 2.
    buffer.writeShort((short)(byte)(this.screen.selectedIndex % 2));
    buffer.writeInt(32);
    buffer.writeByte(LoginScene.classIds[(this.screen.selectedIndex >> 1)]);
    buffer.writeInt(16);
    // The built RequestPacket goes into the body first, followed by the field buffer.
    message.writeBody(RequestPacket.create().build());
    message.writeBody(buffer);
    App.get().getConnection().send(message);
  }
}
