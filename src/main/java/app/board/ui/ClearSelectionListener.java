/*
 * Clears ItemShopPanel's selected card and closes the panel; the panel binds this listener to
 * message key 8217.
 */
package app.board.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ClearSelectionListener implements ActionListener {
	final ItemShopPanel owner;

	ClearSelectionListener(final ItemShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		owner.selected = null;
		owner.close();
	}
}
