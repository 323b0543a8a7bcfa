/*
 * Draws a rounded stroke inside a view's bounds, reusing one paint and one rectangle across draws.
 */
package engine.graphics.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.graphics.Painter;
import app.overlay.view.DrawArea;

/**
 * Strokes a rounded outline along the area bounds.
 */
public class BorderPainter extends Painter
{
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int radius;
  private final RectF rect = new RectF();

  public BorderPainter(int color, int strokeWidth, int radius)
  {
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    this.radius = radius;
  }

  @Override
  public void draw(Canvas c, DrawArea area)
  {
    float half = paint.getStrokeWidth() / 2;
    rect.set(area.getBounds());
    // Insets by half the stroke width so the stroke, which is centered on the path, stays inside
    // the bounds: a width of 4 insets 2 on each side.
    rect.inset(half, half);
    c.drawRoundRect(rect, radius, radius, paint);
  }
}
