/*
 * Action handler that registers RecordListPanel at once over the menu and consumes the event,
 * leaving the menu registered.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class HelpListener implements ActionListener {
    final MainMenu owner;
    HelpListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
    	RecordListPanel.instance.registerNow();
        event.consume();
    }
}
