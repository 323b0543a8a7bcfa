/*
 * Builds the bottom-right bar of action buttons: one SlotButton per id in slotIds, each with that
 * id's icon and its own ActionHandler, and all hidden at first. refresh() shows only the unlocked
 * ids. It then puts a glow overlay on each slot that has a notice, and for two of the ids it falls
 * back to the blessing bar's notice state.
 */
package app.dungeon.hud;

import app.overlay.AttachableView;
import app.overlay.Container;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import game.data.feature.FeatureState;
import game.menu.action.ActionHandler;
import game.menu.action.ActionIcons;

public final class ActionBar extends AttachableView
{
    /**
     * The order is fixed, and index i here is index i in slots. refresh() relies on 84 sitting at
     * index 1 and 92 at index 3.
     */
    public static final short[] slotIds;
    private SlotButton[] slots;
    private Container container;
    
    public ActionBar() {
        this.slots = new SlotButton[ActionBar.slotIds.length];
        this.setRelativeSize(45, 12);
        this.setAlignment(HAlign.Right, VAlign.Bottom);
        this.setMargins(0, 0, 0, 10);
        (this.container = new Container()).fitContent();
        this.container.setLayout(Layouts.ROW_REVERSED);
        this.setContent(this.container);
        for (int i = 0; i < ActionBar.slotIds.length; ++i) {
            (this.slots[i] = SlotButton.create()).setBackground(ActionIcons.getIcon(ActionBar.slotIds[i]));
            this.slots[i].setClickHandler(new ActionHandler(this.slots[i], ActionBar.slotIds[i], null));
            this.slots[i].setMargins(0, 0, 15, 0);
            this.container.addChild(this.slots[i]);
            // Slots start hidden, so nothing shows until refresh() runs.
            this.slots[i].setVisible(false);
        }
    }
    
    /**
     * There are two passes: visibility is settled for every slot first, then the overlays are set.
     */
    public final void refresh() {
        for (int i = 0; i < ActionBar.slotIds.length; ++i) {
            if (FeatureState.instance.isUnlocked(ActionBar.slotIds[i])) {
                this.slots[i].setVisible(true);
            }
            else {
                this.slots[i].setVisible(false);
            }
        }
        for (int i = 0; i < ActionBar.slotIds.length; ++i) {
            if (FeatureState.instance.hasNotice(ActionBar.slotIds[i])) {
                this.slots[i].setOverlay(new EffectOverlay((byte)0));
            }
            else {
                // With no notice of its own, id 84 glows when activateFirstReady() finds a
                // blessing id with a notice. That call also puts a glow on the blessing bar's own
                // slot.
                if (ActionBar.slotIds[i] == 84 && BlessingBar.instance.activateFirstReady()) {
                    this.slots[1].setOverlay(new EffectOverlay((byte)0));
                }
                if (ActionBar.slotIds[i] == 92 && BlessingBar.instance.activateFirstReady()) {
                    this.slots[3].setOverlay(new EffectOverlay((byte)0));
                }
            }
        }
    }
    
    static {
        slotIds = new short[] { 1, 84, 2, 92, 4 };
    }
}
