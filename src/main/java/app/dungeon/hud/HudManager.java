/*
 * Owns the single set of dungeon HUD views, built once in the static block: the action bar, the
 * side menu and a summary view wrapping VipPanel.instance. Its methods refresh the bars' contents
 * and register or unregister the views as a group. Each call checks isRegistered() first, so no
 * view is registered or unregistered twice.
 */
package app.dungeon.hud;

import app.overlay.AttachableView;
import game.ui.panel.VipPanel;

public final class HudManager
{
    public static HudManager instance;
    private ActionBar mainPanel;
    private SideMenu sidePanel;
    /** The player summary, at the left in the room the side menu's margin leaves. */
    private AttachableView summary;
    
    private HudManager() {
        this.mainPanel = new ActionBar();
        this.sidePanel = new SideMenu();
        this.summary = new AttachableView();
        this.summary.fitContent();
        this.summary.setContent(VipPanel.instance);
    }
    
    public final ActionBar getMainPanel() {
        return this.mainPanel;
    }
    
    public final SideMenu getSidePanel() {
        return this.sidePanel;
    }
    
    /**
     * Refreshes both bars and puts all three views on screen.
     */
    public final void refreshAll() {
        this.mainPanel.refresh();
        if (!this.mainPanel.isRegistered()) {
            this.mainPanel.register();
        }
        this.sidePanel.refresh();
        if (!this.sidePanel.isRegistered()) {
            this.sidePanel.register();
        }
        if (!this.summary.isRegistered()) {
            this.summary.register();
        }
    }
    
    /**
     * Takes off the action bar and the side menu; the summary view stays registered.
     */
    public final void revealPanels() {
        if (this.mainPanel.isRegistered()) {
            this.mainPanel.unregister();
        }
        if (this.sidePanel.isRegistered()) {
            this.sidePanel.unregister();
        }
    }
    
    /**
     * Shows the action bar alone: it is refreshed and registered while the side menu is taken off.
     */
    public final void refreshMain() {
        this.mainPanel.refresh();
        if (!this.mainPanel.isRegistered()) {
            this.mainPanel.register();
        }
        if (this.sidePanel.isRegistered()) {
            this.sidePanel.unregister();
        }
    }
    
    /**
     * Updates the bars' contents only and leaves it as it is which views are on screen.
     */
    public final void refreshBoth() {
        this.mainPanel.refresh();
        this.sidePanel.refresh();
    }
    
    static {
        HudManager.instance = new HudManager();
    }
}
