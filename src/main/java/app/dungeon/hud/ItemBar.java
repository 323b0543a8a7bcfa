/*
 * Builds the shared grid of item buttons, one hidden SlotButton per id in itemIds. A tap on the
 * bar's background unregisters the bar through ClickRefreshListener. SideMenu calls
 * activateFirstPending() to learn whether any item has a notice, and that call puts the mode 1
 * glow on the first such slot.
 */
package app.dungeon.hud;

import app.overlay.AttachableView;
import app.overlay.Container;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.ui.widget.DrawableSprite;
import com.game.app.R;
import game.data.feature.FeatureState;
import game.menu.action.ActionHandler;
import game.menu.action.ActionIcons;

public final class ItemBar extends AttachableView
{
    public static final short[] itemIds;
    public static ItemBar instance;
    private SlotButton[] slots;
    private Container container;
    
    public ItemBar() {
        this.slots = new SlotButton[ItemBar.itemIds.length];
        this.setRelativeSize(50, 12);
        this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
        this.setOnBackgroundClick(new ClickRefreshListener(this));
        (this.container = new Container()).setRelativeSize(96, 96);
        this.container.setAlignment(HAlign.Center, VAlign.Center);
        this.container.setLayout(Layouts.GRID);
        this.setContent(this.container);
        for (int i = 0; i < ItemBar.itemIds.length; ++i) {
            (this.slots[i] = SlotButton.create()).setBackground(ActionIcons.getIcon(ItemBar.itemIds[i]));
            this.slots[i].setClickHandler(new ActionHandler(this.slots[i], ItemBar.itemIds[i], null));
            this.slots[i].setMargins(20, 10, 0, 0);
            this.container.addChild(this.slots[i]);
            this.slots[i].setVisible(false);
        }
    }
    
    /**
     * Checks the ids in array order and stops at the first one with a notice, so one call marks at
     * most one slot. False means no id had a notice and nothing changed.
     */
    public final boolean activateFirstPending() {
        for (int i = 0; i < ItemBar.itemIds.length; ++i) {
            if (FeatureState.instance.hasNotice(ItemBar.itemIds[i])) {
                this.slots[i].setOverlay(new EffectOverlay((byte)1));
                return true;
            }
        }
        return false;
    }
    
    static {
        // itemIds is assigned before instance is built, because the constructor sizes slots from
        // its length.
        itemIds = new short[] { 11, 14, 36, 16, 35, 18, 22, 24, 23, 79, 102, 38 };
        ItemBar.instance = new ItemBar();
    }
}
