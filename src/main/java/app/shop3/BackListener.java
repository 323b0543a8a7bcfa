/*
 * Tap handler for the shop page's back button. It opens the home page and consumes the tap event.
 */
package app.shop3;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * Back listener
 * 
 */
final class BackListener implements ActionListener {

	/** Owner */
	final ShopPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	BackListener(ShopPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		HomePage.INSTANCE.open();

		e.consume();
	}
}
