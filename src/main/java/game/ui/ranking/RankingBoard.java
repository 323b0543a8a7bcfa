package game.ui.ranking;

import app.overlay.Container;

/** The session's score board: three scores, zeroed by the result screen as a session ends. */
public final class RankingBoard extends Container {
    public static final RankingBoard instance = new RankingBoard();
    /**
     * There are exactly three slots, and setScores fills all of them at once.
     */
    private final int[] scores = new int[3];

    private RankingBoard() {
    }

    /**
     * requestLayout is not called here; refreshLayout is a separate call.
     */
    public final void setScores(int first, int second, int third) {
        scores[0] = first;
        scores[1] = second;
        scores[2] = third;
    }

    public final void refreshLayout() {
        requestLayout();
    }
}
