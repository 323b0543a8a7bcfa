package game.ui.checkin;

import game.ui.PlainScreen;

/** The screen of action 94. The first commit holds no content for it. */
public final class CheckinPanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final CheckinPanel INSTANCE = new CheckinPanel();

    private CheckinPanel() {
    }
}
