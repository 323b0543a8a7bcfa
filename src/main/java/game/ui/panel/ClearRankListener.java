/*
 * Handles a click, such as the rank panel's close button, by closing the shared RankPanel instance
 * and then consuming the event.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.action.ActionListener;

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
