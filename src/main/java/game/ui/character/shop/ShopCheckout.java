package game.ui.character.shop;

import game.ui.PlainScreen;

/** The screen of action 30 (the inventory's delete button). The first commit holds no content for it. */
public final class ShopCheckout extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final ShopCheckout INSTANCE = new ShopCheckout();

    private ShopCheckout() {
    }
}
