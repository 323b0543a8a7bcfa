package engine.core.event.drag;

import app.core.event.scroll.ScrollEvent;
import app.overlay.view.DrawArea;

/**
 * A drop: the dragged view let go at a point. It goes to the view under the point whose drop
 * handler takes its type (1 loadout, 2 trade).
 */
public class DropEvent extends ScrollEvent
{
  /** The dragged view. */
  public final DrawArea source;
  /** The drag kind. */
  public final short type;

  public DropEvent(DrawArea source, ScrollEvent at, short type)
  {
    // Copies only the point of the given event. The drop is always a RELEASE, whatever kind that
    // event was.
    super(ScrollEvent.RELEASE, at.x, at.y, 0, 0);
    this.source = source;
    this.type = type;
  }
}
