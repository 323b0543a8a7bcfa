/*
 * Adapts an AnimatedImage to Painter: update() steps the animation and draw() paints it at the
 * area's centre.
 */
package app.ui.paint;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.graphics.Painter;
import app.overlay.view.DrawArea;
import game.cache.anim.AnimatedImage;

/**
 * Plays animation animId with its origin at the centre of the area.
 */
public class PortraitImage extends Painter {
    private final AnimatedImage image;

    public PortraitImage(int animId) {
        image = new AnimatedImage(animId);
        // abs keeps each span positive whichever end is larger, e.g. bounds[0] 10 and bounds[2]
        // -30 give width 40.
        width = Math.abs(image.bounds[2] - image.bounds[0]);
        height = Math.abs(image.bounds[3] - image.bounds[1]);
    }

    @Override
    public void update() {
        image.update();
    }

    @Override
    public void draw(Canvas c, DrawArea area) {
        final Rect r = area.getBounds();
        image.draw(c, r.centerX(), r.centerY());
    }
}
