/*
 * Click listener that only consumes the event so nothing behind the button handles it.
 */
package app.shop2;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class CancelListener implements ActionListener {
	final ShopPanel owner;

	CancelListener(ShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event e) {
		e.consume();
	}
}
