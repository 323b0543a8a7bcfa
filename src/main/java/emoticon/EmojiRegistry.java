package emoticon;

import engine.text.Emoji;

/**
 * Emoji table indexed by the @{$n} / @{%n} markup; empty until something fills it.
 */
public final class EmojiRegistry {
    /**
     * A zero-length array rather than null, so length checks work before it is filled.
     */
    public static Emoji[] emojis = new Emoji[0];

    private EmojiRegistry() {
    }
}
