package game.ui.chat;

import game.ui.PlainScreen;

/** The screen of action 12. The first commit holds no content for it. */
public final class ChatWindow extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final ChatWindow INSTANCE = new ChatWindow();

    private ChatWindow() {
    }
}
