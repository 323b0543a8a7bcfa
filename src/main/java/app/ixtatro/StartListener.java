package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Opens the rank panel from the start button.
 */
final class StartListener implements ActionListener {
    final MainMenu owner;
    StartListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
    	RankPanel.INSTANCE.registerNow();
        event.consume();
    }
}
