package game.ui.character.shop;

import game.ui.PlainScreen;

/** The screen of action 29 (the inventory's edit button). The first commit holds no content for it. */
public final class ShopExtraPanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final ShopExtraPanel INSTANCE = new ShopExtraPanel();

    private ShopExtraPanel() {
    }
}
