package app.state;

/**
 * The selection the chat entry of the side menu counts (SideMenu): none until something selects one.
 */
public final class SelectionState {
    public static final SelectionState instance = new SelectionState();
    /**
     * Null until something sets it; callers of getCurrent must check for null.
     */
    private Selection current;

    private SelectionState() {
    }

    /** The current selection, or null. */
    public final Selection getCurrent() {
        return current;
    }

    public static final class Selection {
        /**
         * A byte, so the count is within -128..127.
         */
        private byte count;

        public final byte getCount() {
            return count;
        }
    }
}
