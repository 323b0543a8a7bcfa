/*
 * Handles message 8203: reads one string from the event's message and shows it in
 * LoginScene.infoLabel. The event must be a TouchEvent carrying the message.
 */
package game.login;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

import app.index.Annotation;

final class ServerMessageListener
  implements ActionListener
{
  final LoginScene screen;

  ServerMessageListener(LoginScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    Message2 msg = ((TouchEvent)event).message;
    Annotation buffer = new Annotation();

    msg.read(buffer);
    this.screen.infoLabel.setText(buffer.readString());
  }
}
