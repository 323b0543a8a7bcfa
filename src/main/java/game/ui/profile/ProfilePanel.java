package game.ui.profile;

import game.ui.PlainScreen;

/** The screen of action 35. The first commit holds no content for it. */
public final class ProfilePanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final ProfilePanel INSTANCE = new ProfilePanel();

    private ProfilePanel() {
    }
}
