package game.ui.panel;

import app.event.base.Event;
import app.event.listener.ActionListener;

/**
 * Closes the shared RankPanel.instance, not the panel held in the field.
 */
final class ClearRankListener implements ActionListener {
   final RankPanel panel;

   ClearRankListener(RankPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      RankPanel.instance.close();
      event.consume();
   }
}
