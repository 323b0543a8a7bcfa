package app.bracket;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;

/**
 * Reply 14339: reads the player's entries into the overlay's player and shows the rows.
 */
final class RefreshListener implements ActionListener {
    final ResultScreen screen;

    RefreshListener(ResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event e) {
        // The cast assumes this listener is only registered for touch events that carry the reply
        // message.
        TouchEvent te = (TouchEvent) e;
        te.message.readInto(this.screen.data);
        // Rows are shown only after the reply has been read into the screen's data.
        ResultScreen.showRows(this.screen);
    }
}
