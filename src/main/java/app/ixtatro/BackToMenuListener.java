package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Unregisters the wheel screen first, then shows the main menu.
 */
final class BackToMenuListener implements ActionListener {
    final IxtaTroScreen owner;
    BackToMenuListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
    	owner.unregister();
    	MainMenu.instance.registerNow();
        event.consume();
    }
}
