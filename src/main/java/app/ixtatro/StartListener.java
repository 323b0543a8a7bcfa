/*
 * Action handler for the menu's start button: registers RankPanel at once and consumes the event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class StartListener implements ActionListener {
    final MainMenu owner;
    StartListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
    	RankPanel.INSTANCE.registerNow();
        event.consume();
    }
}
