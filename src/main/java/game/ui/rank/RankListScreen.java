/*
 * Keeps the last rank packet and rebuilds one label per name from it; apply rebuilds at once only
 * after onInit has made the row column, otherwise the packet waits for the next onStep.
 */
package game.ui.rank;

import app.overlay.Container;
import app.overlay.Label;
import engine.overlay.layout.Layouts;
import game.ui.PlainScreen;
import model.rank.RankListPacket;

/**
 * The rank list (RankListHandler gives it each list): one row a rank, "name score". No first-commit
 * file opens it.
 */
public final class RankListScreen extends PlainScreen {
    public static final RankListScreen INSTANCE = new RankListScreen();
    private RankListPacket list;
    private Container rows;

    private RankListScreen() {
    }

    public final void apply(RankListPacket packet) {
        list = packet;
        // rows is null before onInit, and calling onStep then would fail.
        if (rows != null) {
            onStep();
        }
    }

    @Override
    protected final void onInit() {
        rows = new Container(Layouts.COLUMN);
        rows.fillWidth();
        rows.fillHeight();
        addDisplayItem(rows);
    }

    @Override
    protected final void onStep() {
        rows.removeAll();
        if (list != null && list.getNames() != null) {
            for (int i = 0; i < list.getNames().length; ++i) {
                // Numbering starts at 1, so index 0 reads "1. name score"; scores use the same
                // index and need at least as many entries as names.
                rows.addChild(new Label((i + 1) + ". " + list.getNames()[i] + " " + list.getScores()[i], -1, 18));
            }
        }
    }
}
