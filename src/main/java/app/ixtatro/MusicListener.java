package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Opens the detail panel; register is used here rather than registerNow.
 */
final class MusicListener implements ActionListener {
    final IxtaTroScreen owner;
    MusicListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        DetailPanel.INSTANCE.register();
        event.consume();
    }
}
