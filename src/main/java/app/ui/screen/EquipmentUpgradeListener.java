/*
 * Refresh button action for EquipmentScreen. Players below level 50 get a message dialog. Players
 * at level 50 and up get a confirm dialog whose confirm action is the screen's closeListener,
 * which clears the slots and sends message 8322.
 */
package app.ui.screen;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;

import app.index.PlayerState;

import app.overlay.DialogHelper;

import app.state.GameDataManager;

final class EquipmentUpgradeListener implements ActionListener {
  final EquipmentScreen screen;

  EquipmentUpgradeListener(EquipmentScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    PlayerState player = GameDataManager.INSTANCE.getPlayerData();
    if (player.getLevel() < 50) {
      DialogHelper.showMessage(App.getInstance().getString(R.string.aew));
    } else {
      DialogHelper.showConfirm(App.getInstance().getString(R.string.aex), screen.closeListener, null);
    }
  }
}
