/*
 * Reads the reply's message, with the event cast to TouchEvent, into a new UpgradeData, hands it
 * to the screen given at construction, then consumes the event.
 */
package game.ui.upgrade;

import data.upgrade.UpgradeData;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;

/**
 * Shows the upgrade that the reply 13824 carries.
 */
final class DataListener implements ActionListener
{
    final UpgradeScreen screen;

    DataListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        UpgradeData data = new UpgradeData();
        ((TouchEvent) event).message.readInto(data);
        screen.setUpgradeData(data);
        event.consume();
    }
}
