/*
 * Handles the close button for MainMenu: it unregisters MainMenu.instance, which hides the dialog,
 * and consumes the click event.
 */
package app.account.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class MainMenuListener implements ActionListener 
{
	final MainMenu owner;
	MainMenuListener( MainMenu o ){ owner = o; }
	
	@Override
	public final void onAction( final Event event ) 
	{
		MainMenu.instance.unregister();
		event.consume();
	}

}
