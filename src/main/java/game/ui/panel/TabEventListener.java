package game.ui.panel;

import app.state.GameDataManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Refreshes the panel on the tab events 4096 to 4100 while it is shown; the event goes on to
 * the other views that follow it.
 */
final class TabEventListener implements ActionListener {
   final VipPanel panel;

   TabEventListener(VipPanel panel) {
      this.panel = panel;
   }

   /**
    * The event id is not read, so all five tab events are handled alike, and the event is never
    * consumed.
    */
   @Override
   public final void onAction(Event event) {
      // The sign-in's first update sends the level and gold before it adds the hero; the panel
      // waits for the hero (8191 follows the update and refreshes it).
      if (VipPanel.instance.isShown() && GameDataManager.INSTANCE.getPlayerData().getTeamCount() > 0) {
         this.panel.refresh();
      }
   }
}
