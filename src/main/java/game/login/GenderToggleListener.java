/*
 * Sends message 8202 with the parity of LoginScene.selectedIndex. LoginScene attaches it to the
 * random-name button; message 8203 is bound to ServerMessageListener, which writes a string into
 * infoLabel.
 */
package game.login;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import app.index.Annotation;

final class GenderToggleListener
  implements ActionListener
{
  final LoginScene screen;

  GenderToggleListener(LoginScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event)
  {
    Message2 message = Message2.create((short)8202);
    Annotation buffer = new Annotation();

    // For slot 4 the short written is 0, and for slot 5 it is 1.
    buffer.writeShort((short)(byte)(screen.selectedIndex % 2));
    buffer.writeInt(32);
    message.writeBody(buffer);
    App.get().getConnection().send(message);
  }
}
