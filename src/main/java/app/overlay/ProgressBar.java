/*
 * Draws a translucent dark track over the content rect, then a fill from its left edge whose width
 * is value's share of max. The fill uses the drawable when one is set, else the solid colour. When
 * wrapping it asks for 100 by 12. Value, max and colour changes are read at the next draw, with no
 * relayout.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.overlay.view.DrawArea;

/**
 * A bar filled by value / max, in a colour or with a drawable.
 */
public class ProgressBar extends DrawArea
{
  private long value;
  private int max = 100;
  private int color = 0xff3cb043;
  private Drawable drawable;

  public ProgressBar()
  {
  }

  public void setValue(long v)
  {
    value = v;
  }

  public void setProgress(long v)
  {
    setValue(v);
  }

  public void setMax(int m)
  {
    max = m;
  }

  public boolean isFull()
  {
    return value >= max;
  }

  public void setColor(int c)
  {
    color = c;
  }

  public void setDrawable(Drawable d)
  {
    drawable = d;
  }

  @Override
  protected int contentWidth()
  {
    return 100;
  }

  @Override
  protected int contentHeight()
  {
    return 12;
  }

  @Override
  protected void onDraw(Canvas c)
  {
    super.onDraw(c);
    Rect r = getContentRect();
    // Value is clamped to 0..max, so width 200, value 30 and max 120 fill 50 px. A max of 0 or
    // less leaves only the track.
    long v = Math.max(0, Math.min(value, max));
    int w = max <= 0 ? 0 : (int) (r.width() * v / max);
    Paint p = new Paint();
    p.setColor(0x80000000);
    c.drawRect(r, p);
    if (w > 0) {
      Rect fill = new Rect(r.left, r.top, r.left + w, r.bottom);
      if (drawable != null) {
        drawable.setBounds(fill);
        drawable.draw(c);
      } else {
        p.setColor(color);
        c.drawRect(fill, p);
      }
    }
  }
}
