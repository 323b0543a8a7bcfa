package app.core.event.scroll;

import engine.core.event.Event;

/**
 * Pointer event in design coordinates: press, move or release, with the move since the last one.
 */
public class ScrollEvent extends Event
{
  public static final byte PRESS = 0, MOVE = 1, RELEASE = 2;

  public final byte action;
  /**
   * dx and dy are the movement since the previous event. All four values are mutable after
   * construction.
   */
  public int x, y, dx, dy;

  public ScrollEvent(byte action, int x, int y, int dx, int dy)
  {
    this.action = action;
    this.x = x;
    this.y = y;
    this.dx = dx;
    this.dy = dy;
  }
}
