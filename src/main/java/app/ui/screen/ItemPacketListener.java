/*
 * Routes messages 8231, 8240 and 8241 for ItemListScreen by code. 8231 replaces the screen's
 * packet and redraws both tabs, 8240 changes one card of tab 1 through updateItem, and 8241
 * replaces tab 1's list. Other codes are ignored.
 */
package app.ui.screen;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

import model.task.ItemPacket;

final class ItemPacketListener implements ActionListener {
  final ItemListScreen screen;

  ItemPacketListener(ItemListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event evt) {
    TouchEvent evt2 = (TouchEvent) evt;
    Message2 packet = evt2.message;

    switch (packet.getCode()) {
    case 8231:
      // A new packet object always differs from shownData, so onStep redraws without going through
      // setData.
      this.screen.data = new ItemPacket();
      packet.read(this.screen.data);

      this.screen.onStep();
      break;
    case 8240:
      ItemPacket data = new ItemPacket();
      packet.read(data);

      this.screen.updateItem(data);
      break;
    case 8241:
      data = new ItemPacket();
      packet.read(data);

      this.screen.setItemList(data);
      break;
    default:
      break;
    }
  }
}
