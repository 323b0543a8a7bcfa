/*
 * Action handler that unregisters the shared MainMenu instance and consumes the event; it acts
 * through MainMenu.instance, not the stored owner.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class CloseListener implements ActionListener {
    final MainMenu owner;
    CloseListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
    	MainMenu.instance.unregister();
        event.consume();
    }
}
