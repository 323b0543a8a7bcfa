/*
 * Sends request 16898, with nothing written to it, only while the action panel's confirm button is
 * visible, after passing 16899 to Game.expectResponse. PacketDispatchHandler hides that button
 * once a 16899 reply carries a non-empty code, and after that clicks do nothing.
 */
package app.account.ui;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class SendFirstActionHandler implements ActionListener {
    final TaskScreen.ActionPanel actions;
    final TaskScreen owner;

    SendFirstActionHandler(TaskScreen.ActionPanel actionPanel, TaskScreen screen) {
        actions = actionPanel;
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        if (this.actions.confirmButton.isVisible()) {
            Game.expectResponse((short) 16898, (short) 16899);
            App.getInstance().getConnection().send(Message2.create((short) 16898));
        }
    }
}
