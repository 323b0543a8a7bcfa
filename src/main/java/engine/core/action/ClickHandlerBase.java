package engine.core.action;

import app.overlay.view.DrawArea;

/**
 * Listener bound to the view it serves.
 */
public abstract class ClickHandlerBase implements ActionListener
{
  /**
   * Set once in the constructor; the handler never changes which view it serves.
   */
  protected final DrawArea view;

  public ClickHandlerBase(DrawArea view)
  {
    this.view = view;
  }
}
