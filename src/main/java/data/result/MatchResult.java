package data.result;

import app.index.Annotation;

/**
 * The outcome of a match as the result screen shows it: its type (1 is a session's, which sends
 * the message buffer as the screen closes) and the two reward cards (both or neither are shown).
 */
public final class MatchResult {
    private int type;
    private Annotation leftCard;
    private Annotation rightCard;

    public final int getType() {
        return type;
    }

    public final Annotation getLeftCard() {
        return leftCard;
    }

    public final Annotation getRightCard() {
        return rightCard;
    }

    /**
     * Copies references, so both results share the same card objects. The other result must not be
     * null. This is the only way the fields get filled.
     */
    public final void copyFrom(MatchResult other) {
        type = other.type;
        leftCard = other.leftCard;
        rightCard = other.rightCard;
    }
}
