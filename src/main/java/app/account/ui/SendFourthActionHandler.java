/*
 * Sends the status text as the account in a TaskInfoPacket, as message 16900 with 16901 given to
 * Game.expectResponse. It does this only while the cancel button is visible. PacketDispatchHandler
 * hides that button and locks the text once a 16901 reply has a non-empty account, so a later
 * submit is skipped.
 */
package app.account.ui;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import protocol.task.TaskInfoPacket;

final class SendFourthActionHandler implements ActionListener {
    final TaskScreen.ActionPanel actions;
    final TaskScreen owner;

    SendFourthActionHandler(TaskScreen.ActionPanel actionPanel, TaskScreen screen) {
        actions = actionPanel;
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        if (this.actions.cancelButton.isVisible()) {
            Game.expectResponse((short) 16900, (short) 16901);
            Message2 message = Message2.create((short) 16900);
            TaskInfoPacket taskInfoPacket = new TaskInfoPacket();
            taskInfoPacket.setAccount(this.actions.statusText.getText());
            taskInfoPacket.setAccountFlag();
            message.write(taskInfoPacket);
            App.getInstance().getConnection().send(message);
        }
    }
}
