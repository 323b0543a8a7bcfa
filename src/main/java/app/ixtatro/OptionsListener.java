/*
 * Action handler that registers SummaryPanel at once over the menu and consumes the event, leaving
 * the menu registered.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class OptionsListener implements ActionListener {
    final MainMenu owner;
    OptionsListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
        SummaryPanel.INSTANCE.registerNow();
        event.consume();
    }
}
