package app.ixtatro;

import com.game.app.App;
import com.game.result.Game;
import engine.event.handler.ActionListener;
import engine.event.input.Event;
import engine.event.net.Message2;

final class RankRequestListener implements ActionListener {
    final LeaderboardPanel owner;

    RankRequestListener(LeaderboardPanel p) {
        owner = p;
    }

    @Override
    public final void onEvent(Event e) {
        Game.expectResponse((short) 0x4414, (short) 0x4415);
        App.getInstance().getConnection().send(
                Message2.create((short) 0x4414));
    }
}
