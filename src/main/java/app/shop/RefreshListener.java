/*
 * Redraws the preview panel whenever the key 8191 event it is registered for fires.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.action.ActionListener;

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
