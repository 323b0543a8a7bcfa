package game.ui.share;

import game.ui.PlainScreen;

/**
 * Shares an item (the selected item panel's share button). The first commit holds only the call, so
 * this is a plain screen that keeps what it shares.
 */
public final class SharePanel extends PlainScreen {
    public static final SharePanel instance = new SharePanel();
    int itemId;
    String name;

    public final void share(int itemId, String name) {
        this.itemId = itemId;
        this.name = name;
        // The item is stored before open(), so the screen already holds it when it opens.
        open();
    }
}
