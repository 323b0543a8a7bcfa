package game.ui.status;

import game.ui.PlainScreen;

/** The screen of action 97. The first commit holds no content for it. */
public final class StatusScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final StatusScreen INSTANCE = new StatusScreen();

    private StatusScreen() {
    }
}
