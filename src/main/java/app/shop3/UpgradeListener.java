package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.listener.TapListener;
import engine.core.message.Message;

/**
 * Upgrade button listener
 * 
 */
final class UpgradeListener implements TapListener {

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
	public final void onTap(Event e) {
		// Sends with no check on the client side.
		App.getInstance().getNetwork().send(Message.create((short) 16407));
		e.consume();
	}
}
