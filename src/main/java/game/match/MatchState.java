package game.match;

import data.result.MatchResult;

/** The running match: whether one is on, where the camera follows it, and its current result. */
public final class MatchState {
    public static boolean active;
    public static int focusX;
    public static int focusY;
    /**
     * One result object serves the whole process. Every caller gets the same instance and sees
     * changes made by the others.
     */
    private static final MatchResult currentResult = new MatchResult();

    private MatchState() {
    }

    public static MatchResult getCurrentResult() {
        return currentResult;
    }
}
