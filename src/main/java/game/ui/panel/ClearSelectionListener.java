/*
 * Clear handler for SelectedItemPanel: closes the panel and zeroes itemId and itemName, so the
 * use, send and share handlers, which all check itemId, do nothing until the next bind.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ClearSelectionListener implements ActionListener {
   final SelectedItemPanel panel;

   ClearSelectionListener(SelectedItemPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      this.panel.close();
      this.panel.itemId = 0;
      this.panel.itemName = null;
      event.consume();
   }
}
