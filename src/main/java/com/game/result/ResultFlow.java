package com.game.result;

/**
 * The flow behind the result screens, paused while a mode screen is open: the level-range reward
 * screen resets it and enables it again when it closes.
 */
public final class ResultFlow {
    public static final ResultFlow instance = new ResultFlow();

    /**
     * Starts enabled; only reset() turns it off, until setEnabled(true) turns it on again.
     */
    private boolean enabled = true;

    private ResultFlow() {
    }

    public static void reset() {
        instance.enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
