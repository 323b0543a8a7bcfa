/*
 * Share handler: with an item bound, it passes itemId and itemName, which bind sets to the owner
 * hero's name, to the shared SharePanel; it always consumes the event.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import game.ui.share.SharePanel;

final class ShareListener implements ActionListener {
   final SelectedItemPanel panel;

   ShareListener(SelectedItemPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      if (this.panel.itemId != 0) {
         SharePanel.instance.share(this.panel.itemId, this.panel.itemName);
      }

      event.consume();
   }
}
