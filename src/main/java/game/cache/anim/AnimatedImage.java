package game.cache.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import game.cache.BitmapCache;

/**
 * Plays one action of an animation; draws nothing when its data or action is missing.
 */
public final class AnimatedImage {
    private final AnimationData data;
    /** Current action (0 idle, 1 walk, ...). */
    public int state;
    /** {left, top, right, bottom} of the animation box around the origin. */
    public int[] bounds;
    private int frame;
    private int tick;
    private int originX, originY;
    private boolean playing = true;

    public AnimatedImage(int animId) {
        data = BitmapCache.getAnimation(animId);
        // Shares the animation's own bounds array; without data it is four zeros.
        bounds = data != null ? data.bounds : new int[4];
    }

    public void setFrame(int action, int frame) {
        state = action;
        this.frame = frame;
        // Resetting the tick count gives the new frame its full duration.
        tick = 0;
    }

    public void setAction(int action, int frame) {
        setFrame(action, frame);
    }

    /** Advances one update; a frame lasts its ticks. */
    public void update() {
        // Missing data, an unknown action or an action with no frames leaves the frame unchanged.
        if (!playing || data == null || state >= data.frames.length || data.frames[state].length == 0) {
            return;
        }
        final int[][] frames = data.frames[state];
        // The modulo keeps a frame index set past the end in range. A frame with ticks 3 moves on
        // every third update, and ticks 0 or 1 move on every update.
        if (++tick >= frames[frame % frames.length][3]) {
            tick = 0;
            frame = (frame + 1) % frames.length;
        }
    }

    public void advance() {
        update();
    }

    public void nextFrame() {
        update();
    }

    /** Draws the current frame with the animation origin at (x, y). */
    public void draw(Canvas c, int x, int y) {
        if (data == null || state >= data.frames.length || data.frames[state].length == 0) {
            return;
        }
        // images mirrors frames, so the same index picks both the bitmap and its offsets.
        final int frameIndex = frame % data.frames[state].length;
        final Bitmap bitmap = data.images[state][frameIndex];
        if (bitmap != null) {
            final int[] frameData = data.frames[state][frameIndex];
            // Position is the given point plus the origin offset plus the frame's dx and dy.
            c.drawBitmap(bitmap, x + originX + frameData[1], y + originY + frameData[2], null);
        }
    }

    public void setPlaying(boolean p) {
        playing = p;
    }

    public void play() {
        setPlaying(true);
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public void setPosition(int x, int y) {
        setOrigin(x, y);
    }
}
