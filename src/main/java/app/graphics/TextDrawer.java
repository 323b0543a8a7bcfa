/*
 * Draws a string at a point with a fixed 3-pixel outline, aligning it by the given horizontal and
 * vertical anchors through one shared Paint.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * Draws outlined text anchored at a point.
 */
public final class TextDrawer
{
  /**
   * Every call shares this Paint and reconfigures it, which is why drawText is synchronized.
   */
  private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private TextDrawer()
  {
  }

  /** (x, y) is the left/centre/right and top/centre/bottom point of the text, by h and v. */
  public static synchronized void drawText(Canvas c, String s, int x, int y, HAlign h, VAlign v,
      int outlineColor, int textColor, int textSize)
  {
    paint.setTextSize(textSize);
    paint.setTextAlign(h == HAlign.Left ? Paint.Align.LEFT : h == HAlign.Right ? Paint.Align.RIGHT
        : Paint.Align.CENTER);
    final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    int base;
    // Android reports ascent as negative. With ascent -20, descent 5 and y 100, Top gives base 120
    // and Bottom gives 95. The centre gives 100 - (-15)/2 = 107, using integer division.
    if (v == VAlign.Top)
    {
      base = y - fm.ascent;
    }
    else if (v == VAlign.Bottom)
    {
      base = y - fm.descent;
    }
    else
    {
      base = y - (fm.ascent + fm.descent) / 2;
    }
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3);
    paint.setColor(outlineColor);
    c.drawText(s, x, base, paint);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(textColor);
    c.drawText(s, x, base, paint);
  }

  public static void draw(Canvas c, String s, int x, int y, HAlign h, VAlign v, int outlineColor,
      int textColor, int textSize)
  {
    drawText(c, s, x, y, h, v, outlineColor, textColor, textSize);
  }
}
