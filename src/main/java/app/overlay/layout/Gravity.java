package app.overlay.layout;

import app.overlay.Container;

/**
 * A layout strategy: places the visible children of a container inside its content rect.
 */
public interface Gravity
{
  /**
   * Runs during layout; frames given to children are absolute, like every setFrame call.
   */
  void apply(Container c);
}
