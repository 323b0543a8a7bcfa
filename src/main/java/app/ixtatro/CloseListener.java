package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Closes the menu screen.
 */
final class CloseListener implements ActionListener {
    final MainMenu owner;
    CloseListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
    	// Acts on the singleton rather than owner; both refer to the same object.
    	MainMenu.instance.unregister();
        event.consume();
    }
}
