package game.data.reward;

/**
 * A reward waiting to be shown by RewardDisplay: an image id and a count.
 */
public final class RewardItem {
    /**
     * Both values are fixed by the constructor.
     */
    private final int imageId;
    private final int count;

    public RewardItem(int imageId, int count) {
        this.imageId = imageId;
        this.count = count;
    }

    public final int getImageId() {
        return imageId;
    }

    public final int getCount() {
        return count;
    }
}
