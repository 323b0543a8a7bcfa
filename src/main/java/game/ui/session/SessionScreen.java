package game.ui.session;

import game.ui.PlainScreen;

/**
 * The session screen. When it is maxed, a result of type 1 sends the message buffer (12304) as
 * the result screen closes. The first commit holds no content for it and nothing opens it.
 */
public final class SessionScreen extends PlainScreen {
    public static final SessionScreen instance = new SessionScreen();
    /**
     * This is a field of the one screen and stays false until it is set.
     */
    public boolean maxed;

    private SessionScreen() {
    }
}
