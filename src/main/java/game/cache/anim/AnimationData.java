package game.cache.anim;

import android.graphics.Bitmap;

import game.cache.BitmapCache;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Frames of an animation (cache type 8). Stream, big-endian:
 * int16 left, top, right, bottom (box around the origin);
 * int8 action count; per action int8 frame count; per frame
 * int16 mask image id (cache type 5), int16 dx, int16 dy (image top-left from the origin),
 * int8 ticks (updates the frame lasts).
 */
public final class AnimationData {
    final int resourceId;
    /**
     * Signed shorts, so the box can reach left of and above the origin.
     */
    final int[] bounds = new int[4];
    /** frames[action][frame] = {maskId, dx, dy, ticks} */
    int[][][] frames;
    Bitmap[][] images;

    public AnimationData(int resourceId) {
        this.resourceId = resourceId;
    }

    public void read(DataInputStream in) throws IOException {
        for (int i = 0; i < 4; i++) {
            bounds[i] = in.readShort();
        }
        // Action and frame counts are unsigned bytes, so there are at most 255 of each.
        frames = new int[in.readUnsignedByte()][][];
        for (int a = 0; a < frames.length; a++) {
            frames[a] = new int[in.readUnsignedByte()][];
            for (int f = 0; f < frames[a].length; f++) {
                // Mask id, dx and dy are signed; ticks are unsigned, 0..255.
                frames[a][f] = new int[] {in.readShort(), in.readShort(), in.readShort(),
                        in.readUnsignedByte()};
            }
        }
    }

    /** Loads the mask images the frames use. */
    public void prepare() {
        // Must run after read, since images is sized from frames; images[a][f] belongs to
        // frames[a][f].
        images = new Bitmap[frames.length][];
        for (int a = 0; a < frames.length; a++) {
            images[a] = new Bitmap[frames[a].length];
            for (int f = 0; f < frames[a].length; f++) {
                images[a][f] = BitmapCache.getMask(frames[a][f][0]);
            }
        }
    }

    public boolean usesImage(int maskId) {
        // Also needs read first. True if any frame of any action uses the mask.
        for (int[][] action : frames) {
            for (int[] frame : action) {
                if (frame[0] == maskId) {
                    return true;
                }
            }
        }
        return false;
    }
}
