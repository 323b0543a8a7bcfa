package game.ui.lobby;

import game.ui.PlainScreen;

/** The screen of action 77. The first commit holds no content for it. */
public final class SettingsScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final SettingsScreen INSTANCE = new SettingsScreen();

    private SettingsScreen() {
    }
}
