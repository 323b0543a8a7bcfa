package game.ui.render;

import app.rank.RankEntry;
import engine.graphics.HAlign;
import game.ui.text.TextRenderer;

/**
 * Paints one entry of a rank profile's top list: its name and score, left in the slot.
 */
public final class RankEntryPainter extends TextRenderer {
    public RankEntryPainter(RankEntry rank) {
        // Two spaces separate the name and score. A null name prints as "null".
        super(rank.getName() + "  " + rank.getScore());
        setHAlign(HAlign.Left);
    }
}
