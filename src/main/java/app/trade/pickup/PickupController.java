package app.trade.pickup;

import android.graphics.Canvas;

import model.pickup.PickupConfig;

/**
 * The pickups drawn under a mode screen's own content. The trade window sets pickupMode 2 and a
 * config as it opens, and mode 0 and enables them again as it closes. No first-commit code adds a
 * pickup, so there is nothing to draw yet.
 */
public final class PickupController {
    public static final PickupController INSTANCE = new PickupController();
    /**
     * Static and public, so screens read or set it without the instance.
     */
    public static int pickupMode;

    private PickupConfig config;
    /**
     * Starts enabled, so pickups are on until setEnabled(false).
     */
    private boolean enabled = true;

    private PickupController() {
    }

    public final void configure(PickupConfig config) {
        this.config = config;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void draw(Canvas canvas) {
    }
}
