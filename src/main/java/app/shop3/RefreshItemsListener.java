package app.shop3;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * Listener for refreshing items
 * 
 */
final class RefreshItemsListener implements ActionListener {

	/** Owner screen */
	final ItemListPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	RefreshItemsListener(ItemListPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		// Registered as an event handler, not a tap; each event rebuilds the item tabs.
		owner.refreshItems();
		e.consume();
	}
}
