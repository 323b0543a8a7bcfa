package app.state.core;

import model.bag.ItemBag;

/** Holds the player's trade-river counts (model.bag.ItemBag). */
public final class BagHolder {
    public static final BagHolder INSTANCE = new BagHolder();

    private ItemBag bag = new ItemBag();

    private BagHolder() {
    }

    public final ItemBag getBag() {
        return bag;
    }

    public final void setBag(ItemBag bag) {
        this.bag = bag;
    }
}
