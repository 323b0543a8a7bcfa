package game.ui.panel;

import app.event.base.Event;
import app.event.listener.ActionListener;

/**
 * Consumes clicks on the panel body without doing anything else.
 */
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
