package game.ui.event;

import game.ui.PlainScreen;

/** The screen of action 17. The first commit holds no content for it. */
public final class EventPanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final EventPanel INSTANCE = new EventPanel();

    private EventPanel() {
    }
}
