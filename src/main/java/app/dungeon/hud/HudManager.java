package app.dungeon.hud;

public final class HudManager
{
    public static HudManager instance;
    private ActionBar mainPanel;
    private SideMenu sidePanel;
    
    private HudManager() {
        this.mainPanel = new ActionBar();
        this.sidePanel = new SideMenu();
    }
    
    public final ActionBar getMainPanel() {
        return this.mainPanel;
    }
    
    public final SideMenu getSidePanel() {
        return this.sidePanel;
    }
    
    public final void refreshAll() {
        this.mainPanel.refresh();
        if (!this.mainPanel.isRegistered()) {
            this.mainPanel.register();
        }
        this.sidePanel.refresh();
        if (!this.sidePanel.isRegistered()) {
            this.sidePanel.register();
        }
    }
    
    public final void revealPanels() {
        if (this.mainPanel.isRegistered()) {
            this.mainPanel.unregister();
        }
        if (this.sidePanel.isRegistered()) {
            this.sidePanel.unregister();
        }
    }
    
    public final void refreshMain() {
        this.mainPanel.refresh();
        if (!this.mainPanel.isRegistered()) {
            this.mainPanel.register();
        }
        if (this.sidePanel.isRegistered()) {
            this.sidePanel.unregister();
        }
    }
    
    public final void refreshBoth() {
        this.mainPanel.refresh();
        this.sidePanel.refresh();
    }
    
    static {
        HudManager.instance = new HudManager();
    }
}
