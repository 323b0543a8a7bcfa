/*
 * Handles a click on an ArchiveDialog label. It maps the selected row to the player's item, sends
 * message 14614 with that item's uid and mode 64, waits on 14614 and 14595, then closes the popup.
 */
package app.ui.stage;

import app.state.GameDataManager;
import app.ui.tip.TipPopup;
import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.event.Event;
import app.index.Annotation;
import model.stage.StageInfo;

final class ClaimListener implements ActionListener
{
    final ArchiveDialog archive;

    ClaimListener(final ArchiveDialog archive)
    {
        this.archive = archive;
    }

    @Override
    public final void onAction(Event context)
    {
        int index = archive.list.getSelectedIndex();
        // Row 0 means items[1], because ArchiveDialog leaves entry 0 out of the list.
        Annotation item = GameDataManager.INSTANCE.getPlayerData().getItems()[index + 1];

        Message2 msg = Message2.create((short) 14614);
        StageInfo payload = new StageInfo();
        payload.setTargetId(item.getUid());
        payload.setMode(64);
        msg.setPayload(payload);
        App.get().getClient().send(msg);

        Game.waitFor((short) 14614, (short) 14595);

        TipPopup.getInstance().dismiss();

        context.consume();
    }
}
