package game.ui.panel;

import app.index.PlayerState;
import app.state.GameDataManager;
import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Click on the energy bar: shows the energy as the bar label reads it.
 */
final class RankClickListener implements ActionListener {
   final VipPanel panel;

   RankClickListener(VipPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onAction(Event event) {
      PlayerState player = GameDataManager.INSTANCE.getPlayerData();
      // The energy is cut to an int and shown against a fixed 200, so 57.8 reads as 57/200.
      App.showToast(App.getInstance().getString(R.string.afm) + ":" + (int) player.getEnergy() + "/200");
      // The click is consumed so the bar's tap goes no further.
      event.consume();
   }
}
