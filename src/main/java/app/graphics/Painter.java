package app.graphics;

import android.graphics.Canvas;

import app.overlay.view.DrawArea;
import engine.graphics.HAlign;
import engine.graphics.VAlign;

/**
 * Paints into the bounds of the area it is given; one painter may serve several areas.
 */
public abstract class Painter
{
  /** Preferred size; 0 when the painter has none. */
  protected int width, height;
  /** Wrap width for text painters. */
  protected int maxWidth;
  /** Placement inside the area; null stretches on that axis. */
  protected HAlign hAlign;
  protected VAlign vAlign;

  public Painter()
  {
  }

  /**
   * One painter may serve several areas, so take position and size from area on each call rather
   * than keeping them in fields.
   */
  public abstract void draw(Canvas c, DrawArea area);

  /** Per-frame hook. */
  public void update()
  {
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  /**
   * Null on either axis makes that axis stretch.
   */
  public void setAlign(HAlign h, VAlign v)
  {
    hAlign = h;
    vAlign = v;
  }

  public void setHAlign(HAlign h)
  {
    hAlign = h;
  }

  public void setHorizontalAlign(HAlign h)
  {
    setHAlign(h);
  }

  public void setVAlign(VAlign v)
  {
    vAlign = v;
  }

  public void setVerticalAlign(VAlign v)
  {
    setVAlign(v);
  }
}
