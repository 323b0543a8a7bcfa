package game.ui.pet;

import game.ui.PlainScreen;

/** The screen of action 8. The first commit holds no content for it. */
public final class PetPanel extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final PetPanel INSTANCE = new PetPanel();

    private PetPanel() {
    }
}
