/*
 * Painter that plays one animated image, drawn at the center of the widget's bounds and advanced
 * by one frame on each update.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.overlay.view.DrawArea;
import app.graphics.Painter;

import game.cache.anim.AnimatedImage;

public final class SpinnerSprite extends Painter {
    public AnimatedImage spinner = null;

    public SpinnerSprite() {
        super();
        spinner = new AnimatedImage(155);
        spinner.setPosition(0, 0);
    }

    @Override
    public final void update() {
        // Frames advance only as often as update is called, whatever the draw rate.
        spinner.advance();
    }

    @Override
    public final void draw(final Canvas canvas, final DrawArea area) {
        final Rect rect = area.getBounds();
        spinner.draw(canvas, rect.centerX(), rect.centerY());
    }
}
