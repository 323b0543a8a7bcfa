package game.view;

import com.game.result.Viewport;

/**
 * The world camera: where the shown part of the map is.
 */
public final class Camera {
    public static final Camera instance = new Camera();

    private Camera() {
    }

    /** Shows the map from (x, y). */
    public final void setViewport(int x, int y) {
        Viewport.INSTANCE.offsetX = x;
        Viewport.INSTANCE.offsetY = y;
    }

    /** Centres the shown part of the map on (x, y). */
    public final void focus(int x, int y) {
        // For example, a 480 by 320 viewport focused on (500, 400) gets the offset (260, 240).
        setViewport(x - Viewport.INSTANCE.getWidth() / 2, y - Viewport.INSTANCE.getHeight() / 2);
    }
}
