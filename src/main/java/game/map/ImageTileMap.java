package game.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.result.Viewport;

/**
 * Map shown as one bitmap, drawn shifted by the viewport offset.
 */
final class ImageTileMap extends TileMap {

    private Bitmap bitmap;

    ImageTileMap(short id, Bitmap bitmap) {
        super(id);
        this.bitmap = bitmap;
        // The sizes are stored as short values.
        width = (short) bitmap.getWidth();
        height = (short) bitmap.getHeight();
    }

    @Override
    public final void draw(Canvas g) {
        // Nothing is left to draw after release.
        if (bitmap != null) {
            // The offset is negated. A viewport at (100, 50) puts the bitmap's pixel (100, 50) at
            // the canvas origin.
            g.drawBitmap(bitmap, -Viewport.INSTANCE.offsetX, -Viewport.INSTANCE.offsetY, null);
        }
    }

    @Override
    public final void release() {
        bitmap = null;
    }
}
