/*
 * Opens the owning panel's detail dialog when an item portrait is tapped, consuming the event when
 * there is one.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class OpenDetailListener  implements ActionListener{
	final InventoryPanel owner;
	OpenDetailListener(InventoryPanel owner){
		this.owner = owner;
	}
	@Override
	public final void onAction(Event eventIn) {
		owner.showDetail();
		if(eventIn != null )eventIn.consume();
		
	}
	
}
