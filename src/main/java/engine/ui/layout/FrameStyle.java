package engine.ui.layout;

/** Look of a view's frame. */
public enum FrameStyle
{
  /**
   * INSET is the only value, so every frame has this look.
   */
  INSET
}
