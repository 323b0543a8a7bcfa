package game.ui.panel;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Refreshes the panel on the item data event (8191) while it is shown; the event goes on to
 * the other views that follow it.
 */
final class ItemEventListener implements ActionListener {
   final VipPanel panel;

   ItemEventListener(VipPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      // This checks the shared VipPanel.instance, not the panel field. A hidden panel is not
      // refreshed.
      if (VipPanel.instance.isShown()) {
         this.panel.refresh();
      }
   }
}
