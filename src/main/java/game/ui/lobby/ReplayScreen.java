package game.ui.lobby;

import game.ui.PlainScreen;

/** The screen of action 9 (other player modes). The first commit holds no content for it. */
public final class ReplayScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final ReplayScreen INSTANCE = new ReplayScreen();

    private ReplayScreen() {
    }
}
