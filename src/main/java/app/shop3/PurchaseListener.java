/*
 * Handles the purchase button. A player with fewer than 40000 gems gets a toast; anyone else sends
 * message 16409 with no payload.
 */
package app.shop3;

import com.game.app.App;
import com.game.app.R;

import app.state.GameDataManager;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

/**
 * Purchase icon listener
 * 
 */
final class PurchaseListener implements ActionListener {

	/** Owner */
	final ShopPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	PurchaseListener(ShopPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		if (GameDataManager.INSTANCE.getPlayerData().getGems() < 40000) {
			App.showToast(App.getInstance().getString(R.string.Us));
		} else {
			// Send purchase request
			App.getInstance().getNetwork().send(Message2.create((short) 16409));
			// The event is consumed only after a send; the toast path leaves it unconsumed.
			e.consume();
		}
	}
}
