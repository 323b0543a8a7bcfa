/*
 * Keeps the player's cards and the shop's cards, each replaced whole by its own packet type; a
 * packet with a null card array leaves an empty array, so neither getter ever returns null.
 */
package game.data.state;

import model.board.Card;
import model.item.ItemListPacket;
import model.item.ShopListPacket;

/**
 * The player's items and the shop's goods, as the server last sent them (ItemListHandler,
 * ShopListHandler).
 */
public final class ItemStateManager {
    public static final ItemStateManager INSTANCE = new ItemStateManager();
    private Card[] items = new Card[0];
    private Card[] goods = new Card[0];

    private ItemStateManager() {
    }

    public final void apply(ItemListPacket packet) {
        items = packet.getCards() == null ? new Card[0] : packet.getCards();
    }

    /**
     * The overload is chosen by the packet's static type, so a shop list never replaces the
     * player's items.
     */
    public final void apply(ShopListPacket packet) {
        goods = packet.getCards() == null ? new Card[0] : packet.getCards();
    }

    public final Card[] getItems() {
        return items;
    }

    public final Card[] getGoods() {
        return goods;
    }
}
