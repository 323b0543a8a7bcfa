package model.stage;

/**
 * The stages of the chapters and the player's progress, as ChapterDialog.setPages takes them. No
 * message of the first commit carries it.
 */
public final class ChapterData {
    /**
     * This class has no wire form of its own. The getters hand out the arrays themselves, not
     * copies.
     */
    private StageInfo[] stages;
    private StageProgress[] progress;

    public final StageInfo[] getStages() {
        return stages;
    }

    public final StageProgress[] getProgress() {
        return progress;
    }
}
