package app.state.core;

import model.bag.ItemBag;

/** Holds the player's trade-river counts (model.bag.ItemBag), which the river's update (13316) brings. */
public final class BagHolder {
    public static final BagHolder INSTANCE = new BagHolder();

    /**
     * Starts with a fresh ItemBag, so getBag returns null only after setBag(null).
     */
    private ItemBag bag = new ItemBag();

    private BagHolder() {
    }

    public final ItemBag getBag() {
        return bag;
    }

    /** The item tooltip's name for the bag: its buy checks are the bag's count and capacity. */
    public final ItemBag getSession() {
        // The same object as getBag, so a setBag swap shows through both.
        return getBag();
    }

    public final void setBag(ItemBag bag) {
        this.bag = bag;
    }
}
