package engine.core.event;

/**
 * Base of everything delivered to a listener; a consumed event goes no further.
 */
public class Event
{
  private boolean consumed;

  public void consume()
  {
    consumed = true;
  }

  public boolean isConsumed()
  {
    return consumed;
  }

  /**
   * Reports the same flag as isConsumed; there is no separate busy state.
   */
  public boolean isBusy()
  {
    return consumed;
  }

  /** Asks for a repaint; the frame loop redraws every frame. */
  public void redraw()
  {
  }

  /** Hands the event to the session again. */
  public void dispatch()
  {
    // Queues the event rather than delivering it, so listeners run on a later frame.
    engine.core.session.GameSession.getInstance().postEvent(this);
  }
}
