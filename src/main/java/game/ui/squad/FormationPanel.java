package game.ui.squad;

import game.ui.PlainScreen;

/** The screen of action 83. The first commit holds no content for it. */
public final class FormationPanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final FormationPanel INSTANCE = new FormationPanel();

    private FormationPanel() {
    }
}
