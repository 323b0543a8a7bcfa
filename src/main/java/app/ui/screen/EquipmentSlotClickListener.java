/*
 * Buy action for one equipment slot. When the slot's button is enabled and the player passes the
 * gold and gem checks, it sends the slot's item as message 8321 and disables the button until the
 * next refresh.
 */
package app.ui.screen;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

import app.index.PlayerState;

import app.state.GameDataManager;

final class EquipmentSlotClickListener implements ActionListener {
  final EquipmentScreen.EquipmentSlot slot;

  EquipmentSlotClickListener(EquipmentScreen.EquipmentSlot slot) {
    this.slot = slot;
  }

  @Override
  public final void onAction(Event event) {
    PlayerState data = GameDataManager.INSTANCE.getPlayerData();

    // A disabled button means a locked slot or a request already sent; EquipmentRefreshListener
    // sets the state again from the lock mask.
    if (this.slot.actionButton.isEnabled()) {
      if (data.getGold() == 0) {
        // 没有足够的金币
        App.showToast(App.getInstance().getString(R.string.adY));
        return;
      }
      // Gems must cover the item's price amount: 40 gems against a price of 50 shows the toast,
      // while 50 against 50 sends.
      if (data.getGems() < this.slot.item.getPrice().getAmount()) {
        // 没有足够的水晶
        App.showToast(App.getInstance().getString(R.string.adZ));
        return;
      }
      Message2 equipMessage = Message2.create((short) 8321);
      this.slot.item.prepare();
      this.slot.item.setAction(2);
      equipMessage.write(this.slot.item);
      App.getInstance().getConnection().send(equipMessage);
      
      // Disabling the button right after sending stops a second tap from sending the same request
      // again.
      this.slot.actionButton.setEnabled(false);
    }
  }
}
