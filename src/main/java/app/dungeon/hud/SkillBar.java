/*
 * Holds one shared bar of skill buttons, built once in the static block, with a tip popup passed
 * to each button's ActionHandler. refreshCount() shows only the unlocked ids and sets the width to
 * 74 per visible slot plus 15. reset() does exactly the same.
 */
package app.dungeon.hud;

import app.overlay.Container;
import engine.overlay.layout.Layouts;
import app.ui.widget.DrawableSprite;
import com.game.app.R;
import game.data.feature.FeatureState;
import game.menu.action.ActionHandler;
import game.menu.action.ActionIcons;
import app.ui.tip.TipPopup;

public final class SkillBar extends Container
{
    public static final short[] ids;
    public static final short[] actionIds;
    public static SkillBar instance;
    /**
     * Points to the same object as instance, and actionIds is likewise the same array as ids.
     */
    public static SkillBar INSTANCE;
    private SlotButton[] slots;
    private Container container;
    
    private SkillBar() {
        this.slots = new SlotButton[SkillBar.ids.length];
        this.setSize(54, 54);
        this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
        (this.container = new Container()).fitContent();
        this.container.setLayout(Layouts.ROW);
        this.setContent(this.container);
        for (int i = 0; i < SkillBar.ids.length; ++i) {
            (this.slots[i] = SlotButton.create()).setBackground(ActionIcons.getIcon(SkillBar.ids[i]));
            this.slots[i].setClickHandler(new ActionHandler(this.slots[i], SkillBar.ids[i], TipPopup.getInstance()));
            this.slots[i].setMargins(20, 5, 0, 0);
            this.container.addChild(this.slots[i]);
        }
    }
    
    public final void refreshCount() {
        int n = 0;
        for (int i = 0; i < SkillBar.ids.length; ++i) {
            if (FeatureState.instance.isUnlocked(SkillBar.ids[i])) {
                this.slots[i].setVisible(true);
                ++n;
            }
            else {
                this.slots[i].setVisible(false);
            }
        }
        // For example, 5 unlocked ids make the bar 5 * 74 + 15 = 385 wide and 64 high.
        this.setSize(n * 74 + 15, 64);
    }
    
    public final void reset() {
        this.refreshCount();
    }
    
    static {
        // Set before instance is built, because the constructor reads ids.length.
        ids = new short[] { 3, 5, 6, 13, 20, 28, 31, 97, 98 };
        SkillBar.instance = new SkillBar();
        actionIds = ids;
        INSTANCE = instance;
    }
}
