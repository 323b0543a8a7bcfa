/*
 * On any action, requests records for a RecordListPanel: it declares 0x4415 as the expected reply
 * to 0x4414 and then sends 0x4414. RankDataListener handles the 0x4415 reply id.
 */
package app.ixtatro;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class RankRequestListener implements ActionListener {
    final RecordListPanel owner;

    RankRequestListener(RecordListPanel p) {
        owner = p;
    }

    @Override
    public final void onAction(Event e) {
        Game.expectResponse((short) 0x4414, (short) 0x4415);
        App.getInstance().getConnection().send(
                Message2.create((short) 0x4414));
    }
}
