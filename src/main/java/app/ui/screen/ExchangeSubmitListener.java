/*
 * Confirm action of the exchange dialog: prepares the chosen item, sets its action to 2 and sends
 * it as message 16422.
 */
package app.ui.screen;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class ExchangeSubmitListener implements ActionListener {
  final ExchangeScreen.ExchangeConfirmListener parent;

  ExchangeSubmitListener(ExchangeScreen.ExchangeConfirmListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onAction(Event event) {
    Message2 packet = Message2.create((short) 16422);
    parent.item.prepare();
    parent.item.setAction(2);
    packet.write(parent.item);
    App.getInstance().getConnection().send(packet);
  }
}
