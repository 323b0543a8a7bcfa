package app.shop;

import app.core.event.Event;
import app.core.listener.ActionListener;

/**
 * Opens the item detail dialog when the portrait is tapped.
 */
final class OpenDetailListener  implements ActionListener{
	final InventoryPanel owner;
	OpenDetailListener(InventoryPanel owner){
		this.owner = owner;
	}
	@Override
	public final void onAction(Event eventIn) {
		owner.showDetail();
		// May be called with a null event.
		if(eventIn != null )eventIn.consume();
		
	}
	
}
