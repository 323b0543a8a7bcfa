/*
 * Action handler that unregisters its owning IxtaTroScreen, registers the main menu at once, and
 * marks the event consumed.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class BackToMenuListener implements ActionListener {
    final IxtaTroScreen owner;
    BackToMenuListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
    	owner.unregister();
    	MainMenu.instance.registerNow();
        event.consume();
    }
}
