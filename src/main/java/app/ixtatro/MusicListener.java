/*
 * Action handler that registers DetailPanel with register rather than registerNow, then consumes
 * the triggering event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class MusicListener implements ActionListener {
    final IxtaTroScreen owner;
    MusicListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
        DetailPanel.INSTANCE.register();
        event.consume();
    }
}
