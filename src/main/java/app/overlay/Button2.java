package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.Painter;
import engine.graphics.HAlign;

/**
 * A label that takes taps, with a normal, pressed and disabled image. With no image and no
 * background it draws a plain box so that it can be seen.
 */
public class Button2 extends Label
{
  private Painter normalImage, pressedImage, disabledImage;

  public Button2()
  {
    this("");
  }

  public Button2(String text)
  {
    this(text, 0xffffffff, 18);
  }

  public Button2(String text, int argb, int textSize)
  {
    super(text, argb, textSize);
    defaultHAlign = HAlign.Center;
    setTouchable(true);
  }

  /** The disabled image may be null (the normal one is used). */
  public void setImages(Painter normal, Painter pressed, Painter disabled)
  {
    normalImage = normal;
    pressedImage = pressed;
    disabledImage = disabled;
    requestLayout();
  }

  public void setSkins(Painter normal, Painter pressed, Painter disabled)
  {
    setImages(normal, pressed, disabled);
  }

  public void setIcons(Painter normal, Painter pressed, Painter disabled)
  {
    setImages(normal, pressed, disabled);
  }

  public void setStateImages(Painter normal, Painter pressed, Painter disabled)
  {
    setImages(normal, pressed, disabled);
  }

  public void setSprites(Painter normal, Painter pressed, Painter disabled)
  {
    setImages(normal, pressed, disabled);
  }

  @Override
  protected int contentWidth()
  {
    return Math.max(super.contentWidth(), normalImage != null ? normalImage.getWidth() : 0);
  }

  @Override
  protected int contentHeight()
  {
    return Math.max(super.contentHeight(), normalImage != null ? normalImage.getHeight() : 0);
  }

  /** Whether a subclass draws an icon of its own, which stands for the image. */
  protected boolean hasIcon()
  {
    return false;
  }

  @Override
  protected void onDraw(Canvas c)
  {
    Painter image = normalImage;
    if (!isEnabled() && disabledImage != null) {
      image = disabledImage;
    } else if (isEnabled() && isPressed() && pressedImage != null) {
      image = pressedImage;
    }
    if (image != null) {
      image.draw(c, this);
    } else if (style == null && painter == null && !hasIcon()) {
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setColor(!isEnabled() ? 0xff555555 : isPressed() ? 0xff8a6236 : 0xff6b4a26);
      c.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 6, 6, p);
      p.setStyle(Paint.Style.STROKE);
      p.setColor(0xffd8b070);
      c.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 6, 6, p);
    }
    super.onDraw(c);
  }
}
