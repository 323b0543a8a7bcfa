package game.ui.quest;

import game.ui.PlainScreen;

/**
 * The quest screen, reset by the result screen when a reset was asked for. The first commit holds
 * no content for it and nothing opens it.
 */
public final class QuestScreen extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final QuestScreen instance = new QuestScreen();

    private QuestScreen() {
    }
}
