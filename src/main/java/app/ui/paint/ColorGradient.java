package app.ui.paint;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import app.graphics.Painter;
import app.overlay.view.DrawArea;

/**
 * Fills the area with a vertical gradient through the given colours, top to bottom.
 */
public class ColorGradient extends Painter {
    /**
     * The caller's array is kept as given; build() reads its length for the stops.
     */
    private final int[] colors;
    private float[] stops;
    private final Paint paint = new Paint();

    public ColorGradient(int... colors) {
        // With no colours: a translucent light overlay.
        this.colors = colors.length == 0 ? new int[] {0x33FFFFFF, 0x66FFFFFF} : colors;
    }

    /** Spreads the colour stops evenly. */
    public void build() {
        // The stops are spread evenly from 0 to 1. For example, three colours give 0, 0.5 and 1.
        stops = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // A single colour gets stop 0, which avoids dividing by zero.
            stops[i] = colors.length == 1 ? 0 : (float) i / (colors.length - 1);
        }
    }

    @Override
    public void draw(Canvas c, DrawArea area) {
        // The stops are built on the first draw if build() was never called.
        if (stops == null) {
            build();
        }
        final Rect r = area.getBounds();
        // LinearGradient needs at least two colours, so one colour is drawn as a plain fill with
        // no shader.
        if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
        } else {
            // The gradient runs along y only, from the area's top to its bottom, and is rebuilt
            // each draw so it follows the area.
            paint.setShader(new LinearGradient(0, r.top, 0, r.bottom, colors, stops, Shader.TileMode.CLAMP));
        }
        c.drawRect(r, paint);
    }
}
