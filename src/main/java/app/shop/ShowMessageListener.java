/*
 * Handles the upgrade button: when feature 32 is open it asks the panel for discard confirmation,
 * and it consumes the event either way.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import game.data.feature.FeatureState;

final class ShowMessageListener  implements ActionListener{
	final InventoryPanel owner;
	ShowMessageListener(InventoryPanel owner){
		this.owner = owner;
	}

	@Override
	public final void onAction(Event eventIn) {
 			if(FeatureState.isOpen ((short) 32)){
				owner.askDiscard(); 
			}
 			eventIn.consume();
	}
	
}
