package game.ui.lobby;

import game.ui.PlainScreen;

/** The screen of action 16. The first commit holds no content for it. */
public final class ChallengeScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final ChallengeScreen INSTANCE = new ChallengeScreen();

    private ChallengeScreen() {
    }
}
