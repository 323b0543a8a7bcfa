package model.item;

import app.model.Equipment;
import app.state.GameDataManager;
import model.board.Card;

/**
 * Counts what the player holds.
 */
public final class Inventory {
    private Inventory() {
    }

    /** How many of the item (same type and name) the player's bag slots hold. */
    public static int countOf(Equipment item) {
        int count = 0;
        // A null slot array counts as zero, and null slots are skipped.
        Card[] slots = GameDataManager.INSTANCE.getPlayerData().getBagSlots();
        if (slots != null) {
            for (Card slot : slots) {
                Equipment held = slot == null ? null : slot.getEquipment();
                // The match needs the same type and an equal non-null name, so a held item with a
                // null name is never counted. Stacks add up, for example 3 and 5 give 8.
                if (held != null && held.getType() == item.getType() && held.getName() != null
                        && held.getName().equals(item.getName())) {
                    count += held.getCount();
                }
            }
        }
        return count;
    }
}
