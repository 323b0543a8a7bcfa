/*
 * Sends a challenge for one arena row, then disables the button of every row, so no row can send
 * again until refreshDisplay or updateButtons sets the buttons again.
 */
package app.ui.arena;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.overlay.view.DrawArea;

final class ChallengeListener implements ActionListener {
    final ArenaScreen.ArenaEntry row;

    ChallengeListener(ArenaScreen.ArenaEntry entry) {
        row = entry;
    }

    @Override
    public final void onAction(final Event event) {
        // The button's enabled state is the only gate here; the requirement checks behind it were
        // made by refreshDisplay or updateButtons.
        if (row.actionButton.isEnabled()) {
            final Message2 message = Message2.of((short) 8227);
            row.unit.markChallenge();
            row.unit.clearChallenge();
            message.write(row.unit);
            App.getInstance().getNetwork().send(message);
            for (DrawArea widget : ArenaScreen.instance.entryList.getWidgets()) {
                ArenaScreen.ArenaEntry entry = (ArenaScreen.ArenaEntry) widget;
                entry.actionButton.setEnabled(false);
            }
        }

        // The event is consumed whether or not anything was sent.
        event.consume();
    }
}
