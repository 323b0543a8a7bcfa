package game.ui.guide;

import game.ui.PlainScreen;

/** The screen of action 10. The first commit holds no content for it. */
public final class GuidePanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final GuidePanel INSTANCE = new GuidePanel();

    private GuidePanel() {
    }
}
