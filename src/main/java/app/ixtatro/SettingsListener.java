package app.ixtatro;

import app.event.input.Event;
import app.event.listener.ActionListener;

/**
 * Opens the settings panel and consumes the event.
 */
final class SettingsListener implements ActionListener {
    final IxtaTroScreen owner;
    SettingsListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        SettingsPanel.INSTANCE.register();
        event.consume();
    }
}
