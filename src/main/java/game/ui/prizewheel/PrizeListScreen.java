package game.ui.prizewheel;

import game.ui.PlainScreen;

/**
 * The prize list, under the prize event's tree menu (app.ixtatro.MainMenu). The first commit holds
 * no content for it and nothing opens it.
 */
public final class PrizeListScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final PrizeListScreen instance = new PrizeListScreen();

    private PrizeListScreen() {
    }
}
