/*
 * Consumes the event and does nothing else; RankPanel installs it as the click handler for its own
 * body.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class DismissListener implements ActionListener {
   final RankPanel panel;

   DismissListener(RankPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      event.consume();
   }
}
