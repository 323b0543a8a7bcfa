package game.session;

/** The session the player is in: the stage the player stands on. */
public final class SessionState {
    /**
     * This field is public and not final, so callers may replace the current session.
     */
    public static SessionState current = new SessionState();

    private short stageId;

    public final short getStageId() {
        return stageId;
    }

    public final void setStageId(short stageId) {
        this.stageId = stageId;
    }
}
