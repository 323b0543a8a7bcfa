/*
 * Use handler: with an item bound, it opens the inventory panel at itemId; a zero itemId, before
 * bind or after a clear, only consumes the event.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import app.shop.InventoryPanel;

final class UseItemListener implements ActionListener {
   final SelectedItemPanel panel;

   UseItemListener(SelectedItemPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      if (this.panel.itemId != 0) {
         InventoryPanel.openAt(this.panel.itemId);
      }

      event.consume();
   }
}
