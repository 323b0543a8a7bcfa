package game.ui.panel;

import app.state.GameDataManager;
import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Click on the gem count: shows the full gem amount, as the stats popup writes it.
 */
final class DefenseStatClickListener implements ActionListener {
   final VipPanel panel;

   DefenseStatClickListener(VipPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      // The gems are read at click time, so the toast shows the current amount.
      App.showToast(App.getInstance().getString(R.string.Si) + " " + GameDataManager.INSTANCE.getPlayerData().getGems());
      // The click is consumed so it goes no further.
      event.consume();
   }
}
