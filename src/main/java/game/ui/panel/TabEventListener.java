package game.ui.panel;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Refreshes the panel on the tab events 4096 to 4100 while it is shown.
 */
final class TabEventListener implements ActionListener {
   final VipPanel panel;

   TabEventListener(VipPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      if (VipPanel.instance.isShown()) {
         this.panel.refresh();
      }
      event.consume();
   }
}
