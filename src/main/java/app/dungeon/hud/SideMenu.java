/*
 * Builds the side grid of menu buttons, one per id in ids, all hidden at first. refresh() makes
 * three passes. The first sets visibility from the unlock state, and the second sets glow overlays
 * from notices. The third writes a count badge on five of the ids, each taken from its own source.
 * Id 15 falls back to the item bar, so a pending item lights that slot.
 */
package app.dungeon.hud;

import app.overlay.AttachableView;
import app.overlay.Container;
import engine.overlay.layout.Layouts;
import app.state.GameDataManager;
import app.state.SelectionState;
import game.data.feature.FeatureState;
import game.menu.action.ActionHandler;
import game.menu.action.ActionIcons;
import game.ui.reward.RewardScreen;

public final class SideMenu extends AttachableView
{
    /**
     * Order matters: refresh() puts the fallback glow for id 15 on slots[4], which is where 15
     * sits.
     */
    public static final short[] ids;
    private SlotButton[] slots;
    private Container container;
    
    public SideMenu() {
        this.slots = new SlotButton[SideMenu.ids.length];
        this.setRelativeSize(45, 25);
        this.setMargins(215, 0, 0, 0);
        (this.container = new Container()).fitContent();
        this.container.setLayout(Layouts.GRID);
        this.setContent(this.container);
        for (int i = 0; i < SideMenu.ids.length; ++i) {
            (this.slots[i] = SlotButton.create()).setBackground(ActionIcons.getIcon(SideMenu.ids[i]));
            this.slots[i].setClickHandler(new ActionHandler(this.slots[i], SideMenu.ids[i], null));
            this.slots[i].setMargins(10, 6, 0, 0);
            this.container.addChild(this.slots[i]);
            this.slots[i].setVisible(false);
        }
    }
    
    /**
     * Visibility is settled for every slot before any overlay or badge is touched.
     */
    public final void refresh() {
        for (int i = 0; i < SideMenu.ids.length; ++i) {
            if (FeatureState.instance.isUnlocked(SideMenu.ids[i])) {
                this.slots[i].setVisible(true);
            }
            else {
                this.slots[i].setVisible(false);
            }
        }
        for (int i = 0; i < SideMenu.ids.length; ++i) {
            if (FeatureState.instance.hasNotice(SideMenu.ids[i])) {
                this.slots[i].setOverlay(new EffectOverlay((byte)1));
            }
            else if (SideMenu.ids[i] == 15 && ItemBar.instance.activateFirstPending()) {
                this.slots[4].setOverlay(new EffectOverlay((byte)1));
            }
        }
        // Each id is compared against all five badge cases. Any id without a case, and any id
        // listed twice, is handled by the order of these checks.
        for (int i = 0; i < SideMenu.ids.length; ++i) {
            if (SideMenu.ids[i] == 88) {
                // Sums the two GameDataManager values and narrows the result to short. A sum of
                // zero or less hides the badge.
                final short n = (short)(GameDataManager.INSTANCE.getCursorX() + GameDataManager.INSTANCE.getCursorY());
                if (n > 0) {
                    this.slots[i].setLabelState(true, "" + n);
                }
                else {
                    // Hidden badges still get text, always a single space, matching the label's
                    // starting text in SlotButton.
                    this.slots[i].setLabelState(false, " ");
                }
            }
            if (SideMenu.ids[i] == 10) {
                // The unread count comes from the badge store, and the badge shows only when it is
                // above zero.
                final short count = FeatureState.instance.badges.getUnreadCount();
                if (count > 0) {
                    this.slots[i].setLabelState(true, "" + count);
                }
                else {
                    this.slots[i].setLabelState(false, " ");
                }
            }
            if (SideMenu.ids[i] == 19) {
                // Works like the unread case above, but uses the pending count instead.
                final short count = FeatureState.instance.badges.getPendingCount();
                if (count > 0) {
                    this.slots[i].setLabelState(true, "" + count);
                }
                else {
                    this.slots[i].setLabelState(false, " ");
                }
            }
            if (SideMenu.ids[i] == 12) {
                // Id 12's badge shows whenever a current selection exists, even with a count of 0.
                // Only a null selection hides it.
                if (SelectionState.instance.getCurrent() != null) {
                    final byte count = SelectionState.instance.getCurrent().getCount();
                    this.slots[i].setLabelState(true, "" + count);
                }
                else {
                    this.slots[i].setLabelState(false, " ");
                }
            }
            if (SideMenu.ids[i] == 101) {
                if (RewardScreen.instance.rewardData != null) {
                    // The summary count is narrowed to byte before display, so a count above 127
                    // wraps: 200 shows as -56.
                    final byte count = (byte)RewardScreen.instance.rewardData.getSummary().getCount();
                    this.slots[i].setLabelState(true, "" + count);
                }
                else {
                    this.slots[i].setLabelState(false, " ");
                }
            }
        }
    }
    
    static {
        ids = new short[] { 88, 10, 19, 12, 15, 101 };
    }
}
