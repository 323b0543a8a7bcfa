package game.ui.guide;

import game.ui.PlainScreen;

/** The screen of action 19. The first commit holds no content for it. */
public final class TutorialPanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final TutorialPanel INSTANCE = new TutorialPanel();

    private TutorialPanel() {
    }
}
