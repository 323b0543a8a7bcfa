package game.ui.lobby;

import game.ui.PlainScreen;

/** The screen of action 9 (player mode 0). The first commit holds no content for it. */
public final class LobbyScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final LobbyScreen INSTANCE = new LobbyScreen();

    private LobbyScreen() {
    }
}
