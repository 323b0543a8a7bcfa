/*
 * Extends the text button with a bitmap icon. The icon widens the content size, is centred in the
 * bounds, and switches to the pressed bitmap while pressed if one is set. onDraw paints the icon
 * first and then the base button's image and label over it; hasIcon makes the base class skip its
 * plain fallback box.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;


/**
 * A button with a bitmap icon (normal and pressed) and an icon id, such as a rank.
 */
public class ActionButton extends Button2
{
  private Bitmap normalIcon, pressedIcon;
  private int iconId;

  public ActionButton(String text, byte kind)
  {
    super(text);
  }

  public void setIconId(int id)
  {
    iconId = id;
  }

  public int getIconId()
  {
    return iconId;
  }

  public void setIcons(Bitmap normal, Bitmap pressed)
  {
    normalIcon = normal;
    pressedIcon = pressed;
    requestLayout();
  }

  @Override
  protected int contentWidth()
  {
    return Math.max(super.contentWidth(), normalIcon != null ? normalIcon.getWidth() : 0);
  }

  @Override
  protected int contentHeight()
  {
    return Math.max(super.contentHeight(), normalIcon != null ? normalIcon.getHeight() : 0);
  }

  @Override
  protected boolean hasIcon()
  {
    return normalIcon != null;
  }

  @Override
  protected void onDraw(Canvas c)
  {
    Bitmap b = isPressed() && pressedIcon != null ? pressedIcon : normalIcon;
    if (b != null) {
      Rect r = getBounds();
      // Centres the icon. Bounds 100 wide and an icon 40 wide give x = left + 30; an icon wider
      // than its bounds gets a negative offset.
      int x = r.left + (r.width() - b.getWidth()) / 2;
      int y = r.top + (r.height() - b.getHeight()) / 2;
      c.drawBitmap(b, x, y, null);
    }
    super.onDraw(c);
  }
}
