package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Opens the help panel and consumes the event.
 */
final class HelpListener implements ActionListener {
    final MainMenu owner;
    HelpListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
    	HelpPanel.INSTANCE.registerNow();
        event.consume();
    }
}
