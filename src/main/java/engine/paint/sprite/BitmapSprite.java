package engine.paint.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.graphics.Painter;
import app.overlay.view.DrawArea;

/**
 * Paints a bitmap, or a second one while the area is selected. On an axis with no alignment the
 * bitmap is stretched over the area; on an aligned axis it keeps its size and is placed by the
 * alignment. A null bitmap draws nothing.
 */
public class BitmapSprite extends Painter
{
  private final Bitmap normal;
  private final Bitmap selected;
  /**
   * FILTER_BITMAP_FLAG smooths the bitmap when it is stretched over the area.
   */
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  /**
   * Reused on every draw so painting allocates nothing.
   */
  private final Rect dst = new Rect();
  private byte mode;

  public BitmapSprite(Bitmap b)
  {
    this(b, b);
  }

  public BitmapSprite(Bitmap normal, Bitmap selected)
  {
    this.normal = normal;
    this.selected = selected;
    // Size comes from the normal bitmap, or from the selected one when normal is null; with both
    // null, width and height stay as the base class left them.
    Bitmap b = normal != null ? normal : selected;
    if (b != null)
    {
      width = b.getWidth();
      height = b.getHeight();
    }
  }

  public BitmapSprite(Bitmap normal, Bitmap selected, byte mode)
  {
    this(normal, selected);
    this.mode = mode;
  }

  /** Scale mode; 0 (the only one used) stretches where no alignment is set. */
  public void setMode(byte m)
  {
    mode = m;
  }

  public void setScaleMode(byte m)
  {
    setMode(m);
  }

  public void setFrame(byte m)
  {
    setMode(m);
  }

  /** Unsigned: -1 is opaque, 0 invisible. */
  public void setAlpha(byte a)
  {
    // Masking maps the signed byte to 0..255, so -128 becomes 128.
    paint.setAlpha(a & 0xFF);
  }

  @Override
  public void draw(Canvas c, DrawArea area)
  {
    Bitmap b = area.isSelected() ? selected : normal;
    // At alpha 0 the draw call is skipped altogether.
    if (b == null || paint.getAlpha() == 0)
    {
      return;
    }
    Rect r = area.getBounds();
    int w = b.getWidth(), h = b.getHeight();
    if (hAlign == null)
    {
      dst.left = r.left;
      dst.right = r.right;
    }
    else
    {
      switch (hAlign)
      {
        case Left: dst.left = r.left; break;
        // Example: centerX 100 and a 31-pixel bitmap give left 85, since 31 / 2 rounds down to 15.
        case Center: dst.left = r.centerX() - w / 2; break;
        case Right: dst.left = r.right - w; break;
      }
      dst.right = dst.left + w;
    }
    if (vAlign == null)
    {
      dst.top = r.top;
      dst.bottom = r.bottom;
    }
    else
    {
      switch (vAlign)
      {
        case Top: dst.top = r.top; break;
        case Center: dst.top = r.centerY() - h / 2; break;
        case Bottom: dst.top = r.bottom - h; break;
      }
      dst.bottom = dst.top + h;
    }
    // A null source rect draws the whole bitmap into dst.
    c.drawBitmap(b, null, dst, paint);
  }
}
