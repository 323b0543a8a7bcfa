/*
 * Runs after a discard confirmation and sends a request for the panel's selected item: that item's
 * own Annotation from the panel data is reset, marked with request type 1 and written to message
 * 8280.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.index.Annotation;
import com.game.app.App;

final class DiscardListener implements ActionListener {
	final InventoryPanel owner;
	DiscardListener(InventoryPanel owner){
		this.owner = owner;
	}

	@Override
	public final void onAction(Event eventIn) {
		int selecteIdx = owner.list.getSelectedIndex();
			  	Message2 notEqMsg = Message2.create((short) 8280);
			  	Annotation sp  = owner.data.getItems()[selecteIdx];
			  	sp.reset();
		  	sp.setRequestType(1);
			  	notEqMsg .write(sp);
			  	App.getInstance().getConnection().send(notEqMsg);
			  	// The null check lets this run without an event as well.
			  	if(eventIn != null )eventIn.consume();
	}
	
}
