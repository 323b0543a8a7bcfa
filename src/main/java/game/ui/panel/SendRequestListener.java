/*
 * Send handler for SelectedItemPanel: when an item is bound, meaning itemId is non-zero, it writes
 * the bound item into a message of type 8260 and sends it over the app connection; the event is
 * consumed either way.
 */
package game.ui.panel;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.index.PlayerState;

final class SendRequestListener implements ActionListener {
   final SelectedItemPanel panel;

   SendRequestListener(SelectedItemPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      if (this.panel.itemId != 0) {
         PlayerState itemRequest = new PlayerState();
         itemRequest.setId(this.panel.itemId);
         itemRequest.setCount(1);
         Message2 requestMessage = Message2.create((short)8260);
         requestMessage.write(this.panel.item.getItem());
         App.getInstance().getConnection().send(requestMessage);
      }

      event.consume();
   }
}
