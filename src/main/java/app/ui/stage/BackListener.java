/*
 * Handles a button press by sending message 14598 to the server with no payload, then calling
 * Game.waitFor with 14598 and 14595; the stored owner is not read.
 */
package app.ui.stage;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.event.Event;

final class BackListener implements ActionListener
{
    final StageDialog owner;

    BackListener(final StageDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event context)
    {
        App.get().getClient().send(Message2.create((short) 14598));

        Game.waitFor((short) 14598, (short) 14595);
    }
}
