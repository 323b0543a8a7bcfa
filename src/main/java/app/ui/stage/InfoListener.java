package app.ui.stage;

import com.game.app.App;
import com.game.result.Game;
import engine.event.listener.ActionListener;
import engine.event.message.Message2;
import engine.event.model.Event;

final class InfoListener implements ActionListener
{
    final StageDialog owner;

    InfoListener(final StageDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(Event context)
    {
        // Sends a request with no payload, then blocks on Game.waitFor for this code and 14595.
        App.get().getClient().send(Message2.create((short) 14608));

        Game.waitFor((short) 14608, (short) 14595);
    }
}
