/*
 * Confirm action for the upgrade dialog. It empties all six equipment slots on the screen, then
 * sends an empty message with code 8322 over the app connection.
 */
package app.ui.screen;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import app.model.Equipment;

final class EquipmentCloseListener implements ActionListener {
  final EquipmentScreen screen;

  EquipmentCloseListener(EquipmentScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    for (byte i = 0; i < 6; i++) {
      this.screen.slots[i].setItem((Equipment) null);
    }
    App.getInstance().getConnection().send(Message2.create((short) 8322));
  }
}
