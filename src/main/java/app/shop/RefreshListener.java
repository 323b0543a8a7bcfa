package app.shop;

import app.core.event.Event;
import app.core.listener.ActionListener;

/**
 * Redraws the owner on data event 8191.
 */
final class RefreshListener implements ActionListener {
	final InventoryPanel owner;
	RefreshListener(InventoryPanel  owner){
		this.owner = owner;
	}
	@Override
	public final void onAction(Event event) {
		owner.onStep();
	}
}
