/*
 * Action handler for TipPopup that unregisters its owner. Unlike the menu listeners, it leaves the
 * event unconsumed.
 */
package app.ui.tip;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class TipListener implements ActionListener 
{
	final TipPopup owner;
	TipListener( TipPopup o ){ owner = o; }
	
	@Override
	public final void onAction( final Event event ) 
	{
		owner.unregister();
	}

}
