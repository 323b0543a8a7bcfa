package app.overlay.layout;

import android.graphics.Rect;

/**
 * Per-view layout data; sizes in percent are of the parent's inner size less the margins.
 */
public class LayoutParams
{
  public final Rect margin = new Rect();
  /** The same object as margin. */
  public final Rect margins = margin;
  public final Rect padding = new Rect();
  /**
   * The size setters keep wrap and percent apart: setting one clears the other. A fixed size wins
   * over both.
   */
  public boolean wrapWidth, wrapHeight;
  public int percentWidth, percentHeight;
}
