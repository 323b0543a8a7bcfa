package model.stage;

/**
 * The player's progress shown beside a chapter's stages. No message of the first commit carries it.
 */
public final class StageProgress {
    /**
     * This class has no wire form; both texts are handed out as held.
     */
    private String rankText;
    private String scoreText;

    public final String getRankText() {
        return rankText;
    }

    public final String getScoreText() {
        return scoreText;
    }
}
