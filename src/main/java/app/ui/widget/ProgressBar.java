/*
 * Painter for a horizontal bar: a translucent rounded track, with a drawable revealed from the
 * left in proportion to progress over max. setDrawable must be called before the first draw.
 * update passes through to an optional Updatable, which lets a caller advance the progress each
 * frame.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.overlay.view.DrawArea;
import app.graphics.Painter;

public class ProgressBar extends Painter {
    /**
     * Shared by every instance and created by the first constructor call; its fill is translucent
     * black.
     */
    private static Paint paint = null;
    private Updatable listener;
    private Drawable drawable;
    /**
     * Starts at 1 so the division in draw has a nonzero divisor before setMax is called.
     */
    private int max = 1;
    private int progress;

    public ProgressBar() {
        super();
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xb3000000);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public final void update() {
        super.update();
        if (listener != null) {
            listener.update();
        }
    }

    public final void setMax(int max) {
        this.max = max;
    }

    @Override
    public final void draw(final Canvas canvas, final DrawArea area) {
        assert (drawable != null);
        final Rect rect = area.getBounds();

        drawable.setBounds(rect);

        final RectF bounds = new RectF(rect);
        // The corner radius is half the height, which gives fully rounded ends.
        final int radius = rect.bottom - rect.top;
        canvas.drawRoundRect(bounds, radius / 2, radius / 2, paint);

        // A full bar skips the clipping.
        if (max == progress) {
            drawable.draw(canvas);
        } else {
            // save and restore keep the clip from affecting later drawing on the canvas.
            canvas.save();
            // Computed as a long so that width times progress cannot overflow an int; for example,
            // width 200, progress 3 and max 4 fill 150.
            final long w = 1L * rect.width() * progress / max;

            // clip the drawable to the filled part
            final RectF clipRect = new RectF();
            clipRect.left = rect.left;
            clipRect.top = rect.top;
            clipRect.right = w + rect.left;
            clipRect.bottom = rect.bottom;

            canvas.clipRect(clipRect);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public final void setDrawable(final Drawable drawable) {
        this.drawable = drawable;
    }

    public final void setListener(Updatable listener) {
        this.listener = listener;
    }

    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }
}
