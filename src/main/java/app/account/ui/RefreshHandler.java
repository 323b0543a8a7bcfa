/*
 * Ignores the event and calls the owning TaskScreen's onStep each time it fires.
 */
package app.account.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class RefreshHandler implements ActionListener {
    final TaskScreen owner;

    RefreshHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        this.owner.onStep();
    }
}
