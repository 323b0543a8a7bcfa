package game.ui.manager;

import app.overlay.EffectManager;

/**
 * The open panels: the screens of the mid layer.
 */
public final class PanelManager {
    public static final PanelManager INSTANCE = new PanelManager();

    private PanelManager() {
    }

    /** Closes every open panel. */
    public final void reset() {
        // Only the mid layer is cleared, and effects on other layers stay.
        EffectManager.getInstance(EffectManager.Layer.mid).dismissAll();
    }
}
