package game.ui.ranking;

import com.game.result.ScreenManager;

/**
 * The screens around a stage's entry (12289): as the stage map sends it, the open screens are
 * closed and the screens' layer is shown again.
 */
public final class RankingManager {
    public static final RankingManager instance = new RankingManager();

    private RankingManager() {
    }

    public final void clear() {
        // This closes the screens but leaves the layer's visibility as it is. reset shows the
        // layer again.
        ScreenManager.instance.closeAll();
    }

    public final void reset() {
        ScreenManager.instance.setVisible(true);
    }
}
