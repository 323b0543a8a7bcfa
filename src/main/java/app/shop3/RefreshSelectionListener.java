package app.shop3;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * Listener for refreshing the card grid
 * 
 */
final class RefreshSelectionListener implements ActionListener {

	/** Owner screen */
	final ItemListPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	RefreshSelectionListener(ItemListPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		// Runs on event 12298; rebuilds only the 4x4 card grid.
		owner.refreshSelection();
		e.consume();
	}
}
