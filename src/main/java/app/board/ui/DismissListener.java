/*
 * Closes the shared tip pop-up, then opens the inventory preview panel and the main inventory
 * panel in that order; ActionMenu attaches it to one button for type-256 cards.
 */
package app.board.ui;

import app.shop.InventoryPanel;
import app.ui.tip.TipPopup;
import engine.core.action.ActionListener;
import engine.core.event.Event;

final class DismissListener implements ActionListener {
	final ActionMenu owner;

	DismissListener(final ActionMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		TipPopup.getInstance().close();
		InventoryPanel.PREVIEW_INSTANCE.open();
		InventoryPanel.INSTANCE.open();
	}
}
