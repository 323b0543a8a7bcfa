package game.ui.session;

import app.session.SessionConfig;

/**
 * Holds the session's settings; screens load them as they open.
 */
public final class SessionManager {
    public static final SessionManager instance = new SessionManager();

    private final SessionConfig config = new SessionConfig();

    private SessionManager() {
    }

    /**
     * Returns the same object on every call, so one screen's changes reach the next screen.
     */
    public SessionConfig loadConfig() {
        return config;
    }
}
