package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Opens the summary panel from the options button.
 */
final class OptionsListener implements ActionListener {
    final MainMenu owner;
    OptionsListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        SummaryPanel.INSTANCE.registerNow();
        event.consume();
    }
}
