package game.ui.rank;

import app.rank.RankEntry;
import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * A tap on a rank profile's entry: the code names no screen for it, so the tap stops there.
 */
public final class RankEntryListener implements ActionListener {
    final RankEntry rank;

    public RankEntryListener(RankEntry rank) {
        this.rank = rank;
    }

    @Override
    public final void onAction(Event event) {
        // The tap is consumed so it does not reach the row or list behind it.
        event.consume();
    }
}
