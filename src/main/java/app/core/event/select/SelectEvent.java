package app.core.event.select;

import engine.core.event.Event;

/**
 * A selection: the new index and the one before it (-1 on the first).
 */
public class SelectEvent extends Event
{
  private final int index;
  private final int last;

  public SelectEvent(int index, int last)
  {
    this.index = index;
    this.last = last;
  }

  public int getIndex()
  {
    return index;
  }

  /**
   * Returns the previous index, not an action. It is -1 on the first selection.
   */
  public int getAction()
  {
    return last;
  }
}
