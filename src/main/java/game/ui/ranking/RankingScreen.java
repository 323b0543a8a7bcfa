package game.ui.ranking;

/**
 * The ranking screen's state: whether it waits to refresh. A record request of the level-range
 * reward screen (16644) clears it.
 */
public final class RankingScreen {
    /**
     * A single static flag for the process, false until something sets it.
     */
    public static boolean refreshing;

    private RankingScreen() {
    }
}
