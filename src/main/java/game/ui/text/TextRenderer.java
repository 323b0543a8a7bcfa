/*
 * Draws one line of text with an anti-aliased Paint and keeps the inherited width and height
 * matched to the current text and size. Setting the text or the size re-measures; setting the
 * colour does not, since colour changes neither extent. Each draw measures the width again and
 * places the text by the inherited alignments, keeping the area's centre on any axis whose
 * alignment is null or not matched.
 */
package game.ui.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.graphics.Painter;
import app.overlay.view.DrawArea;

/**
 * Paints one line of text placed in the area by its alignment (centred on an axis with none).
 */
public class TextRenderer extends Painter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setText maps null to the empty string, so measuring and drawing need no null
     * check.
     */
    private String text = "";

    public TextRenderer(int color) {
        paint.setColor(color);
        setTextSize(20);
    }

    public TextRenderer(String text) {
        this(0xFFFFFFFF);
        setText(text);
    }

    public void setText(String s) {
        text = s == null ? "" : s;
        measure();
    }

    public void setColor(int argb) {
        paint.setColor(argb);
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        measure();
    }

    private void measure() {
        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        width = (int) paint.measureText(text);
        // Font ascent is negative, so descent minus ascent gives the full positive line height.
        height = fm.descent - fm.ascent;
    }

    @Override
    public void draw(Canvas c, DrawArea area) {
        final Rect r = area.getBounds();
        final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        final int w = (int) paint.measureText(text);
        int x = r.centerX() - w / 2;
        int top = r.centerY() - height / 2;
        if (hAlign != null) {
            switch (hAlign) {
                case Left: x = r.left; break;
                case Right: x = r.right - w; break;
                default: break;
            }
        }
        if (vAlign != null) {
            switch (vAlign) {
                case Top: top = r.top; break;
                case Bottom: top = r.bottom - height; break;
                default: break;
            }
        }
        // drawText takes the baseline, so the negative ascent is subtracted to move down from the
        // box top; with top 100 and ascent -18 the baseline is 118.
        c.drawText(text, x, top - fm.ascent, paint);
    }
}
