package data.item;

/**
 * Refine bonuses, indexed by refine level.
 */
public final class RefineTable {
    /**
     * Sixteen entries, for refine levels 0 through 15. The bonus rises by 10 per level up to level
     * 10 (100), then by 20, reaching 200 at level 15.
     */
    public static final int[] REFINE_BONUSES = { 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 120, 140, 160, 180, 200 };
}
