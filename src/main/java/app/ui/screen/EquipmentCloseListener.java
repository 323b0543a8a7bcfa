package app.ui.screen;

import com.game.app.App;

import app.core.action.ActionListener;
import app.core.event.Event;
import app.core.net.Message2;

import app.model.Equipment;

final class EquipmentCloseListener implements ActionListener {
  final EquipmentScreen screen;

  EquipmentCloseListener(EquipmentScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onEvent(Event event) {
    for (byte i = 0; i < 6; i++) {
      this.screen.slots[i].setItem((Equipment) null);
    }
    App.getInstance().getConnection().send(Message2.create((short) 8322));
  }
}
