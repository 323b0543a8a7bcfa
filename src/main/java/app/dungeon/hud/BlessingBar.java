/*
 * Holds one shared bar of blessing buttons, built once in the static block, with a tip popup
 * passed to each button's ActionHandler. refreshCount() shows only the unlocked ids and resizes
 * the bar to fit them. activateFirstReady() lets ActionBar ask whether any blessing has a notice,
 * and it marks the first one it finds.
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

public final class BlessingBar extends Container
{
    public static final short[] ids;
    public static final short[] actionIds;
    public static BlessingBar instance;
    /**
     * Points to the same object as instance, and actionIds is likewise the same array as ids.
     */
    public static BlessingBar INSTANCE;
    private SlotButton[] slots;
    private Container container;
    
    private BlessingBar() {
        this.slots = new SlotButton[BlessingBar.ids.length];
        // This 54 by 54 size holds only until refreshCount() first runs.
        this.setSize(54, 54);
        this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
        (this.container = new Container()).fitContent();
        this.container.setLayout(Layouts.ROW);
        this.setContent(this.container);
        for (int i = 0; i < BlessingBar.ids.length; ++i) {
            (this.slots[i] = SlotButton.create()).setBackground(ActionIcons.getIcon(BlessingBar.ids[i]));
            this.slots[i].setClickHandler(new ActionHandler(this.slots[i], BlessingBar.ids[i], TipPopup.getInstance()));
            this.slots[i].setMargins(20, 5, 0, 0);
            this.container.addChild(this.slots[i]);
        }
    }
    
    public final void refreshCount() {
        int n = 0;
        for (int i = 0; i < BlessingBar.ids.length; ++i) {
            if (FeatureState.instance.isUnlocked(BlessingBar.ids[i])) {
                this.slots[i].setVisible(true);
                ++n;
            }
            else {
                this.slots[i].setVisible(false);
            }
        }
        // Each visible slot takes 74 units of width, plus 15 overall. Three unlocked ids give 3 *
        // 74 + 15 = 237 by 64; none unlocked gives 15 by 64.
        this.setSize(n * 74 + 15, 64);
    }
    
    public final void reset() {
        this.refreshCount();
    }
    
    /**
     * Stops at the first id in array order that has a notice, so one call marks at most one slot.
     * It returns false and changes nothing when no id has a notice.
     */
    public final boolean activateFirstReady() {
        for (int i = 0; i < BlessingBar.ids.length; ++i) {
            if (FeatureState.instance.hasNotice(BlessingBar.ids[i])) {
                this.slots[i].setOverlay(new EffectOverlay((byte)0));
                return true;
            }
        }
        return false;
    }
    
    static {
        // ids must be set before the constructor runs, because the constructor sizes slots from
        // ids.length.
        ids = new short[] { 87, 94, 93, 95, 77, 83, 9, 8, 17 };
        BlessingBar.instance = new BlessingBar();
        actionIds = ids;
        INSTANCE = instance;
    }
}
