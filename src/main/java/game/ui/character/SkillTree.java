package game.ui.character;

import game.ui.PlainScreen;

/** The screen of action 31. The first commit holds no content for it. */
public final class SkillTree extends PlainScreen {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final SkillTree INSTANCE = new SkillTree();

    private SkillTree() {
    }
}
