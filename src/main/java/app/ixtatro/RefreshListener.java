/*
 * Action handler that unregisters the shared IxtaTroScreen instance, reached through its static
 * INSTANCE, and consumes the event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class RefreshListener implements ActionListener {
    final IxtaTroScreen owner;
    RefreshListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
    	IxtaTroScreen.INSTANCE.unregister();
        event.consume();
    }
}
