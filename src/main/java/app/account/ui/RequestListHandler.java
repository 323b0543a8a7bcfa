/*
 * On any action, passes 17152 and its reply id 17153 to Game.expectResponse, then sends a 17152
 * message with nothing written to it. ItemUpdateHandler rebuilds the task list when id 17153
 * arrives.
 */
package app.account.ui;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class RequestListHandler implements ActionListener {
    final TaskScreen owner;

    RequestListHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        Game.expectResponse((short) 17152, (short) 17153);
        App.getInstance().getConnection().send(Message2.create((short) 17152));
    }
}
