/*
 * Answers a tab selection in ChapterDialog by sending message 14612 with a StageInfo payload that
 * holds the selected stage's chapter and mode 1, then waiting on 14612 and 14595.
 */
package app.ui.stage;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.event.Event;
import app.core.event.select.SelectEvent;
import model.stage.StageInfo;

final class ChapterItemListener implements ActionListener
{
    final ChapterDialog dialog;

    ChapterItemListener(final ChapterDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onAction(Event context)
    {
        final SelectEvent event = (SelectEvent) context;
        // An action of -1 is ignored and the event is left unconsumed.
        if (event.getAction() == -1)
        {
            // Do nothing
        }
        else if (dialog.visible)
        {
            // The event is consumed whenever the dialog is marked visible, even when these checks
            // fail and nothing is sent.
            if (dialog.isShowing() && dialog.pages != null && dialog.built)
            {
                // The tab index maps straight onto the stage array, because ChapterDialog adds one
                // tab per stage in order.
                int id = dialog.pages.getStages()[event.getIndex()].getChapter();

                Message2 msg = Message2.create((short) 14612);
                StageInfo payload = new StageInfo();
                payload.setChapter((byte) id);
                payload.setMode(1);
                msg.setPayload(payload);
                App.get().getClient().send(msg);

                Game.waitFor((short) 14612, (short) 14595);
            }

            context.consume();
        }
    }
}
