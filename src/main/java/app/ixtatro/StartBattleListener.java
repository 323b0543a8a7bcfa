/*
 * Calls Game.subscribe with 17413 and 17414, then sends message 17413; a 17414 reply is one of the
 * types ResultHandler reads. Unlike the other listeners, it leaves the event unconsumed.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;
import com.game.result.Game;

final class StartBattleListener implements ActionListener {
    final IxtaTroScreen owner;
    StartBattleListener(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
    	Game.subscribe((short) 17413, (short) 17414);
    	Message2 message = Message2.create((short) 17413);
        App.getInstance().getConnection().send(message);
    }
}
