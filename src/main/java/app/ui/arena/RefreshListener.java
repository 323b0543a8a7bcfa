/*
 * Re-evaluates the arena title and each row's challenge button after the player's state changes,
 * without rebuilding any row text, then consumes the event.
 */
package app.ui.arena;

import com.game.app.App;
import com.game.app.R;

import app.state.GameDataManager;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.overlay.view.DrawArea;

final class RefreshListener implements ActionListener {
    final ArenaScreen owner;

    RefreshListener(ArenaScreen owner_) {
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        owner.setTitle(App.getInstance().getString(R.string.aeB) + GameDataManager.INSTANCE.getPlayerData().getLevel());
        for (DrawArea widget : owner.entryList.getWidgets()) {
            ArenaScreen.ArenaEntry entry = (ArenaScreen.ArenaEntry) widget;
            // Recomputes enablement from current player data, which re-enables any button that
            // ChallengeListener disabled if its requirements are met.
            entry.updateButtons();
        }
        event.consume();
    }
}
