package engine.graphics.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.Painter;
import app.overlay.view.DrawArea;

/**
 * Fills the area with one ARGB colour, or a second one while the area is pressed.
 */
public class SolidPainter extends Painter
{
  private final int normal;
  private final int pressed;
  private final Paint paint = new Paint();

  public SolidPainter(int argb)
  {
    // Uses the same colour for both states, so pressing changes nothing.
    this(argb, argb);
  }

  public SolidPainter(int normal, int pressed)
  {
    this.normal = normal;
    this.pressed = pressed;
  }

  @Override
  public void draw(Canvas c, DrawArea area)
  {
    // The pressed state is read from isSelected. The colour is set on every draw because one paint
    // serves both states.
    paint.setColor(area.isSelected() ? pressed : normal);
    c.drawRect(area.getBounds(), paint);
  }
}
