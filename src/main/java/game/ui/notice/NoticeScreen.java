package game.ui.notice;

import game.ui.PlainScreen;

/**
 * The screen of action 98 (imported there as game.ui.news.NoticeScreen). ResultScreen dismisses it
 * when dismissPending is set. The first commit holds no content for it.
 */
public final class NoticeScreen extends PlainScreen {
    public static NoticeScreen instance = new NoticeScreen();
    /**
     * INSTANCE keeps the first object even if instance is reassigned later.
     */
    public static final NoticeScreen INSTANCE = instance;
    public static boolean dismissPending;

    private NoticeScreen() {
    }
}
