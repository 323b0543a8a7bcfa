package app.shop3;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * Listener that opens the shop page
 * 
 */
final class PageCloseListener implements ActionListener {

	/** Owner */
	final ItemListPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	PageCloseListener(ItemListPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		// Despite the name, this opens the shop page rather than only closing this one.
		ShopPage.INSTANCE.open();
		e.consume();
	}
}
