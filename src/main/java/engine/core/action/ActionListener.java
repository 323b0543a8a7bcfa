package engine.core.action;

import engine.core.event.Event;

/**
 * The one listener of the engine; the event may be null.
 */
public interface ActionListener
{
  /**
   * Implementations must accept null: CountdownLabel passes null when its time runs out.
   */
  void onAction(Event e);
}
