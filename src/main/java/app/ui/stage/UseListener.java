/*
 * Handles the claim button in StageDialog. It shows a message when getRemaining is zero or less,
 * or when the needed item is missing. Otherwise it sends 14602, closes ChapterDialog and waits on
 * 14602 and 14595.
 */
package app.ui.stage;

import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.event.Event;
import app.overlay.DialogHelper;

final class UseListener implements ActionListener
{
    final StageDialog owner;

    UseListener(final StageDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event context)
    {
        if (owner.currentPage.getRemaining() <= 0)
        {
            DialogHelper.showMessage(App.get().getString(R.string.Sp));
        }
        else if (owner.currentItem == null)
        {
            DialogHelper.showMessage(App.get().getString(R.string.Sq));
        }
        else
        {
            App.get().getClient().send(Message2.create((short) 14602));

            // The window is closed before waitFor runs, whereas ClaimListener dismisses its popup
            // only after waiting.
            ChapterDialog.INSTANCE.dismiss();

            Game.waitFor((short) 14602, (short) 14595);
        }
    }
}
