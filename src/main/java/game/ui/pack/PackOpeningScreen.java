package game.ui.pack;

import java.util.ArrayList;
import java.util.List;

import data.result.MatchResult;
import game.ui.PlainScreen;

/**
 * The pack opening screen. The result screen shows its queued results one after another
 * (pendingResults; totalCount of them, openedCount shown so far). The first commit holds no
 * content for it and nothing opens it.
 */
public final class PackOpeningScreen extends PlainScreen {
    public static final PackOpeningScreen instance = new PackOpeningScreen();
    /**
     * The queue is static, so it is shared by every caller and outlives any one opening.
     */
    public static List<MatchResult> pendingResults = new ArrayList<>();
    /**
     * The counts are short values, so they hold up to 32767 results.
     */
    public static short totalCount;
    public static short openedCount;

    private PackOpeningScreen() {
    }
}
