package model.bag;

/**
 * The player's trade-river counts that TradeWindow shows (from BagHolder.INSTANCE.getBag()): the
 * three counters and, while one runs, each of the three countdowns, and a message still to be
 * shown in the feed.
 */
public final class ItemBag {
    private long coins;
    private long gems;
    private long keys;
    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private String pendingMessage;

    public final long getCoins() {
        return coins;
    }

    public final void setCoins(long coins) {
        this.coins = coins;
    }

    public final long getGems() {
        return gems;
    }

    public final void setGems(long gems) {
        this.gems = gems;
    }

    public final long getKeys() {
        return keys;
    }

    public final void setKeys(long keys) {
        this.keys = keys;
    }

    public final int getFirstCount() {
        return firstCount;
    }

    public final void setFirstCount(int firstCount) {
        this.firstCount = firstCount;
    }

    public final int getSecondCount() {
        return secondCount;
    }

    public final void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public final int getThirdCount() {
        return thirdCount;
    }

    public final void setThirdCount(int thirdCount) {
        this.thirdCount = thirdCount;
    }

    public final String getPendingMessage() {
        return pendingMessage;
    }

    public final void setPendingMessage(String pendingMessage) {
        this.pendingMessage = pendingMessage;
    }
}
