package engine.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An animated glyph. Stream (cache type 14, big-endian): int8 frame count, int16 ms per frame,
 * then per frame an int32 byte length and that many bytes of PNG.
 */
public class Emoji {
    private final Bitmap[] frames;
    private final int frameMs;

    private Emoji(Bitmap[] frames, int frameMs) {
        this.frames = frames;
        this.frameMs = frameMs;
    }

    public static Emoji read(DataInputStream in) throws IOException {
        // Both values are read unsigned, so there are at most 255 frames and at most 65535 ms per
        // frame.
        final Bitmap[] frames = new Bitmap[in.readUnsignedByte()];
        final int frameMs = in.readUnsignedShort();
        for (int i = 0; i < frames.length; i++) {
            final byte[] png = new byte[in.readInt()];
            in.readFully(png);
            frames[i] = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        return new Emoji(frames, frameMs);
    }

    public int getWidth() {
        // With no frames the size is 0 and draw paints nothing.
        return frames.length == 0 ? 0 : frames[0].getWidth();
    }

    public int getHeight() {
        return frames.length == 0 ? 0 : frames[0].getHeight();
    }

    /** Draws the frame for the elapsed time with its top-left at (x, y). */
    public void draw(Canvas c, int x, int y, long elapsedMs) {
        if (frames.length > 0) {
            // Frame index is elapsed / frameMs mod count: 100 ms frames, 3 frames and 250 ms
            // elapsed give frame 2. A frameMs of 0 counts as 1.
            c.drawBitmap(frames[(int) (elapsedMs / Math.max(1, frameMs) % frames.length)], x, y, null);
        }
    }
}
