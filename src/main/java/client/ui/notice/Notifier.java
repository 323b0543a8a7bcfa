package client.ui.notice;

import app.overlay.view.DrawArea;

/**
 * The notice view shown once the SDK is ready.
 */
public final class Notifier extends DrawArea
{
  /**
   * One shared notice view.
   */
  public static final Notifier instance = new Notifier();
}
