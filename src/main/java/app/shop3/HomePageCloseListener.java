package app.shop3;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * Listener that opens the item list page
 * 
 */
final class HomePageCloseListener implements ActionListener {

	/** Owner */
	final ShopPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	HomePageCloseListener(ShopPage o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		// Despite the name, this opens the item list page.
		ItemListPage.INSTANCE.open();
		e.consume();
	}
}
