package app.session;

/**
 * The session's settings as a screen reads them when it opens (RewardScreen keeps one; no field of
 * it is read).
 */
public final class SessionConfig {
}
