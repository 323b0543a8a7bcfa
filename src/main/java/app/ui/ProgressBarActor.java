/*
 * Draws a horizontal progress bar. The fill is clipped to the share value / maximum of the content
 * width, the background is drawn over it, and an optional "value / maximum" label is centered on
 * top. The actor holds the numbers and the inner renderer reads them at each draw, so the setters
 * show on the next redraw.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.game.app.App;
import com.game.app.R;

import app.overlay.view.DrawArea;
import app.graphics.Painter;

public final class ProgressBarActor extends DrawArea {

    private int maximum;
    private int value;
    private boolean showLabel;
    private ProgressRenderer renderer = new ProgressRenderer();

    public ProgressBarActor() {
        this((byte) 0);
    }

    /**
     * The byte argument is not used. The bar starts at value 0 with maximum 100.
     */
    public ProgressBarActor(byte ignored) {
        setPainter(renderer);
        maximum = 100;
        renderer.backgroundDrawable = App.getInstance().getContext().getResources().getDrawable(R.drawable.vl);
        renderer.fillDrawable = App.getInstance().getContext().getResources().getDrawable(R.drawable.vk);
    }

    public void setValue(int v) {
        this.value = v;
    }

    public void enableLabel() {
        this.showLabel = true;
    }

    public void setMaximum(int m) {
        this.maximum = m;
    }

    private final class ProgressRenderer extends Painter {

        private Drawable backgroundDrawable = null;
        private Drawable fillDrawable = null;

        @Override
        public void draw(Canvas canvas, DrawArea area) {
            Rect bounds = area.getContentBounds();
            Rect rect = new Rect(bounds);
            if (fillDrawable != null) {
                // The ratio is taken as a double before scaling, so 30 of 100 on a 200-pixel bar
                // gives 60 rather than 0 from integer division. A width of zero or below skips the
                // fill.
                int fillWidth = (int) (((double) value / maximum) * bounds.width());
                if (fillWidth > 0) {
                    // The fill drawable keeps the full bounds and is cut by the clip, so its image
                    // is revealed rather than squeezed. The old clip is put back afterwards so the
                    // background and label are not cut.
                    Rect oldClip = canvas.getClipBounds();
                    rect.right = fillWidth + bounds.left;
                    canvas.clipRect(rect, Region.Op.INTERSECT);
                    fillDrawable.setBounds(bounds);
                    fillDrawable.draw(canvas);
                    canvas.clipRect(oldClip, Region.Op.REPLACE);
                }
            }
            if (backgroundDrawable != null) {
                backgroundDrawable.setBounds(bounds);
                backgroundDrawable.draw(canvas);
            }
            if (showLabel) {
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.WHITE);
                p.setTextSize(18f);
                String s = value + " / " + maximum;
                // rect is reused here to receive the text bounds.
                p.getTextBounds(s, 0, s.length(), rect);
                // Centers the text. x is the bar's middle minus half the text width; for example,
                // bounds 0 to 200 with text width 40 give x = 80. y places the baseline half the
                // text height below the bar's middle.
                int x = (bounds.left + bounds.right - rect.right + rect.left) >> 1;
                int y = (bounds.top + bounds.bottom + rect.bottom - rect.top) >> 1;
                canvas.drawText(s, x, y, p);
            }
        }
    }

    /** The bar shows the value at once; it never animates. */
    public boolean isAnimating() {
        return false;
    }
}
