/*
 * Close-icon handler for ProgressPanel: it hides the panel before cancelling, so the panel is
 * hidden even when no task is bound and cancel does nothing.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ProgressCancelListener implements ActionListener {
   final ProgressPanel panel;

   ProgressCancelListener(ProgressPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      this.panel.setVisible(false);
      this.panel.cancel();
      event.consume();
   }
}
