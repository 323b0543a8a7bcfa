package app.ui.screen;

import app.core.action.ActionListener;
import app.core.event.Event;
import app.core.event.packet.TouchEvent;
import app.core.net.Message2;

import app.model.ItemListData;

final class ItemPacketListener implements ActionListener {
  final ItemListScreen screen;

  ItemPacketListener(ItemListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onEvent(Event evt) {
    TouchEvent evt2 = (TouchEvent) evt;
    Message2 packet = evt2.message;

    // 8231 replaces all data and redraws both tabs; 8240 updates one item; 8241 replaces tab 1.
    // Other codes are ignored and left unconsumed.
    switch (packet.getCode()) {
    case 8231:
      this.screen.data = new ItemListData();
      packet.read(this.screen.data);

      this.screen.onStep();
      break;
    case 8240:
      ItemListData data = new ItemListData();
      packet.read(data);

      this.screen.updateItem(data);
      break;
    case 8241:
      data = new ItemListData();
      packet.read(data);

      this.screen.setItemList(data);
      break;
    default:
      break;
    }
  }
}
