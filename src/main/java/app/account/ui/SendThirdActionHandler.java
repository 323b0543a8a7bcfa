/*
 * Passes 16902 and its reply id 16903 to Game.expectResponse, then sends a 16902 message without
 * checking the panel. PacketDispatchHandler uses the 16903 reply to reset ListMenu and fill it
 * with the records.
 */
package app.account.ui;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class SendThirdActionHandler implements ActionListener {
    final TaskScreen.ActionPanel actions;
    final TaskScreen owner;

    SendThirdActionHandler(TaskScreen.ActionPanel actionPanel, TaskScreen screen) {
        actions = actionPanel;
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        Game.expectResponse((short) 16902, (short) 16903);
        App.getInstance().getConnection().send(Message2.create((short) 16902));
    }
}
