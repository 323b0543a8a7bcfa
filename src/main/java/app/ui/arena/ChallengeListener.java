package app.ui.arena;

import com.game.app.App;

import gui.event.listener.ActionListener;
import gui.event.base.Event;
import gui.event.message.Message;
import gui.widget.base.DrawArea;

final class ChallengeListener implements ActionListener {
    final ArenaScreen.ArenaEntry row;

    ChallengeListener(ArenaScreen.ArenaEntry entry) {
        row = entry;
    }

    @Override
    public final void onAction(final Event event) {
        if (row.actionButton.isEnabled()) {
            final Message message = Message.of((short) 8227);
            row.unit.markChallenge();
            row.unit.clearChallenge();
            message.write(row.unit);
            App.getInstance().getNetwork().send(message);
            for (DrawArea widget : ArenaScreen.instance.entryList.getWidgets()) {
                ArenaScreen.ArenaEntry entry = (ArenaScreen.ArenaEntry) widget;
                entry.actionButton.setEnabled(false);
            }
        }

        event.consume();
    }
}
