/*
 * Passes 16904 and its reply id 16905 to Game.expectResponse, then sends a 16904 message with
 * nothing written to it. PacketDispatchHandler handles 16905 by resetting MainMenu and setting its
 * label from the detail.
 */
package app.account.ui;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class SendSecondActionHandler implements ActionListener {
    final TaskScreen.ActionPanel actions;
    final TaskScreen owner;

    SendSecondActionHandler(TaskScreen.ActionPanel actionPanel, TaskScreen screen) {
        actions = actionPanel;
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        Game.expectResponse((short) 16904, (short) 16905);
        App.getInstance().getConnection().send(Message2.create((short) 16904));
    }
}
