/*
 * Action handler that registers SettingsPanel with register rather than registerNow, then consumes
 * the triggering event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class SettingsListener implements ActionListener {
    final IxtaTroScreen owner;
    SettingsListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
        SettingsPanel.INSTANCE.register();
        event.consume();
    }
}
