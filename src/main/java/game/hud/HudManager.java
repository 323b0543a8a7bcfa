package game.hud;

import com.game.app.App;
import game.view.Camera;

/**
 * The in-game HUD's entry: its toasts and the world camera.
 */
public final class HudManager {
    private static final HudManager instance = new HudManager();

    private HudManager() {
    }

    public static HudManager getInstance() {
        return instance;
    }

    public final void showToast(String text) {
        App.showToast(text);
    }

    /**
     * Returns the shared camera. Moving it changes Viewport.INSTANCE, the offset every map draws
     * from.
     */
    public final Camera getCamera() {
        return Camera.instance;
    }
}
