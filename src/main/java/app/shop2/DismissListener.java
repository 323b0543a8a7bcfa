/*
 * Consumes the click so it goes no further and performs no other action.
 */
package app.shop2;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class DismissListener implements ActionListener {
	final ShopPanel owner;

	DismissListener(ShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event e) {
		e.consume();
	}
}
