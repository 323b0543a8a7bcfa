package game.model;

import app.index.Annotation;
import app.index.PlayerState;

/**
 * The item a player has picked, with the player who holds it (SelectedItemPanel).
 */
public final class SelectedItem {
    /**
     * Both fields are final and set only in the constructor, so the pair never changes.
     */
    private final Annotation item;
    private final PlayerState owner;

    public SelectedItem(Annotation item, PlayerState owner) {
        this.item = item;
        this.owner = owner;
    }

    public final Annotation getItem() {
        return item;
    }

    public final PlayerState getOwner() {
        return owner;
    }
}
