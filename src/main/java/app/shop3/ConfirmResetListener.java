/*
 * Guards the shop page's reset button. The player must hold at least 100 crystals, and upgrade
 * slot 3 must not be unlocked; failing either, a toast is shown. Otherwise a confirmation dialog
 * opens, and its accept handler sends the reset.
 */
package app.shop3;

import com.game.app.App;
import com.game.app.R;

import app.state.GameDataManager;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import app.overlay.DialogHelper;

/**
 * Reset button listener
 * 
 */
final class ConfirmResetListener implements ActionListener {

	/** Owner */
	final ShopPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	ConfirmResetListener(ShopPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		// Crystals are checked first, so a player short of 100 crystals sees that toast even when
		// slot 3 is unlocked.
		if (GameDataManager.INSTANCE.getPlayerData().getCrystals() < 100) {
			App.showToast(App.getInstance().getString(R.string.Uv));
		} else if (((ShopPage.SlotDrawable) owner.upgradeSlots[3].getPainter()).unlocked) {
			App.showToast(App.getInstance().getString(R.string.Uw));
		} else {
			DialogHelper.showConfirm(
					App.getInstance().getString(R.string.Ux),
					new ResetConfirmListener(this), null);
		}
	}
}
