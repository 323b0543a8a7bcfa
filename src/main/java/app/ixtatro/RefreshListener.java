package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Closes the prize wheel screen through its singleton.
 */
final class RefreshListener implements ActionListener {
    final IxtaTroScreen owner;
    RefreshListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
    	IxtaTroScreen.INSTANCE.unregister();
        event.consume();
    }
}
