package app.shop3;

import engine.core.event.Event;
import engine.core.listener.TapListener;

/**
 * Listener for refreshing items
 * 
 */
final class RefreshItemsListener implements TapListener {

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
	public final void onTap(Event e) {
		// Registered as an event handler, not a tap; each event rebuilds the item tabs.
		owner.refreshItems();
		e.consume();
	}
}
