/*
 * Handles message 8320 for EquipmentScreen. It reads an EquipmentInfo from the touch event's
 * message, fills the six slots and sets their button states, writes names into the ten log rows,
 * restarts the countdown and consumes the event.
 */
package app.ui.screen;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

import app.model.Equipment;
import app.model.EquipmentInfo;

final class EquipmentRefreshListener implements ActionListener {
  final EquipmentScreen screen;

  EquipmentRefreshListener(EquipmentScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    TouchEvent event1 = (TouchEvent) event;
    Message2 packet = event1.message;
    EquipmentInfo info = new EquipmentInfo();
    packet.read(info);
    Equipment[] infoArray = info.getSlots();
    byte lockFlag = info.getLockMask();

    byte i;
    for (i = 0; i < 6; ++i) {
      this.screen.slots[i].setItem(infoArray[i]);
      // A slot's button is enabled only when bit i of the lock mask is clear, so a mask of 5 (bits
      // 0 and 2) disables slots 0 and 2. getSlots() must hold at least six entries.
      this.screen.slots[i].actionButton.setEnabled((1 << i & lockFlag) == 0);
    }

    String[] textArray = info.getNames();

    for (i = 0; i < this.screen.rows.length; ++i) {
      // Rows beyond the names given are blanked, so 3 names leave rows 3 to 9 empty, and a null
      // array blanks all ten.
      if (textArray != null && i < textArray.length) {
        this.screen.rows[i].setText(textArray[i]);
      } else {
        this.screen.rows[i].setText("");
      }
    }
    // The duration is multiplied by 1000 before setTime, so 30 becomes 30000.
    this.screen.timer.setTime((long) (info.getDuration() * 1000));
    event1.consume();
  }
}
