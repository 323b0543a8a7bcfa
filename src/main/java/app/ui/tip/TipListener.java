package app.ui.tip;

import app.event.listener.ActionListener;
import app.event.model.Event;

final class TipListener implements ActionListener 
{
	final TipPopup owner;
	TipListener( TipPopup o ){ owner = o; }
	
	/**
	 * Hides the popup and leaves the event unconsumed.
	 */
	@Override
	public final void onAction( final Event event ) 
	{
		owner.unregister();
	}

}
