/*
 * Decodes each incoming message into a fresh ProgressUpdate and hands it to
 * ProgressPanel.applyUpdate. The cast to TouchEvent holds because the panel registers this
 * listener with a TouchEvent type.
 */
package game.ui.panel;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.index.ProgressUpdate;

final class ProgressUpdateListener implements ActionListener {
   final ProgressPanel panel;

   ProgressUpdateListener(ProgressPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      Message2 message = ((TouchEvent)event).message;
      ProgressUpdate update = new ProgressUpdate();
      message.read(update);
      this.panel.applyUpdate(update);
      event.consume();
   }
}
