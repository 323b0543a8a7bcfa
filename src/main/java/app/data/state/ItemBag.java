package app.data.state;

/**
 * The player's trade session, as the market tooltip checks it before a buy: a buy is refused while
 * count is above 0 (one is under way) or capacity is 0 (none left).
 */
public final class ItemBag {
    public static final ItemBag INSTANCE = new ItemBag();

    private final Session session = new Session();

    private ItemBag() {
    }

    public final Session getSession() {
        return session;
    }

    public static final class Session {
        private int count;
        private int capacity;

        public final int getCount() {
            return count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        public final int getCapacity() {
            return capacity;
        }

        public final void setCapacity(int capacity) {
            this.capacity = capacity;
        }
    }
}
