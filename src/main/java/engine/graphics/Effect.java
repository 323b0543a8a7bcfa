package engine.graphics;

import android.graphics.Canvas;

/**
 * A transient drawing; draw returns true once it is finished.
 */
public interface Effect
{
  /**
   * Returns false while the effect still has more to draw.
   */
  boolean draw(Canvas c);
}
