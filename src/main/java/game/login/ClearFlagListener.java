/*
 * Resets SdkManager.initialized to false. MainMenuScene binds it to the event keyed by 4097, the
 * message id LoginSubmitListener sends.
 */
package game.login;

import engine.core.action.ActionListener;
import engine.core.event.Event;

import sdk.SdkManager;

final class ClearFlagListener
  implements ActionListener
{
  final MainMenuScene screen;

  ClearFlagListener(MainMenuScene scene)
  {
    this.screen = scene;
  }

  @Override
  public final void onAction(Event event) {
    SdkManager.initialized = false;
  }
}
