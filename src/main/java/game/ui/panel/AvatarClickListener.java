package game.ui.panel;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Click on the avatar; the stats popup (VipPanel.buildStatsPanel in TipPopup) is not wired yet.
 */
final class AvatarClickListener implements ActionListener {
   final VipPanel panel;

   AvatarClickListener(VipPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      // The click is consumed so views under the avatar do not act on it.
      event.consume();
   }
}
