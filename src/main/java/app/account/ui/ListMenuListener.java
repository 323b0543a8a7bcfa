/*
 * Handles the close button for ListMenu: it unregisters ListMenu.instance and consumes the event
 * so nothing else handles it.
 */
package app.account.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ListMenuListener implements ActionListener 
{
	final ListMenu owner;
	ListMenuListener( ListMenu o ){ owner = o; }
	
	@Override
	public final void onAction( final Event event ) 
	{
		ListMenu.instance.unregister();
		event.consume();
	}

}
