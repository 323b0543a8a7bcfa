package game.ui.panel;

import app.state.GameDataManager;
import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Click on the gold count: shows the full gold amount, as the stats popup writes it.
 */
final class AttackStatClickListener implements ActionListener {
   final VipPanel panel;

   AttackStatClickListener(VipPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      // The gold is read at click time, so the toast shows the current amount.
      App.showToast(App.getInstance().getString(R.string.abz) + " " + GameDataManager.INSTANCE.getPlayerData().getGold());
      // The click is consumed so it goes no further.
      event.consume();
   }
}
