package com.game.result;

import com.game.app.App;

/**
 * The part of the world map the screen shows: its offset into the map and, as its size, the
 * screen's. One instance; the tile map draws through it and the stage map resets it.
 */
public final class Viewport {
    public static final Viewport INSTANCE = new Viewport();

    /**
     * Public and not clamped: callers keep the offsets inside the map.
     */
    public int offsetX;
    public int offsetY;
    private boolean busy;

    private Viewport() {
    }

    /**
     * Read from the screen on each call, so the size follows the screen and is never stored.
     */
    public int getWidth() {
        return App.getInstance().getScreenWidth();
    }

    public int getHeight() {
        return App.getInstance().getScreenHeight();
    }

    /** Whether the map rectangle (left, top, right, bottom) overlaps the shown part. */
    public boolean isVisible(int left, int top, int right, int bottom) {
        // Strict comparisons: a rectangle that only touches an edge does not count. With offsetX 0
        // and width 480, a rectangle with left 480 or right 0 is not visible.
        return right > offsetX && left < offsetX + getWidth() && bottom > offsetY
                && top < offsetY + getHeight();
    }

    /** Back to the map's top-left corner. */
    public void reset() {
        // Only the offsets reset; busy keeps its value.
        offsetX = 0;
        offsetY = 0;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
