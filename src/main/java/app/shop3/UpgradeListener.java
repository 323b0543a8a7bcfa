/*
 * Handles the shop page's upgrade button. Each tap sends message 16407 with no payload and
 * consumes the event; no balance is checked first.
 */
package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

/**
 * Upgrade button listener
 * 
 */
final class UpgradeListener implements ActionListener {

	/** Owner */
	final ShopPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	UpgradeListener(ShopPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		App.getInstance().getNetwork().send(Message2.create((short) 16407));
		e.consume();
	}
}
