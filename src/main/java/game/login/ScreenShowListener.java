/*
 * Starts the SDK login, first calling SdkManager.init whenever loggedIn is false. The event may be
 * null when MainMenuScene calls it directly.
 */
package game.login;

import engine.core.action.ActionListener;
import engine.core.event.Event;

import sdk.SdkManager;

final class ScreenShowListener
  implements ActionListener
{
  final MainMenuScene screen;

  ScreenShowListener(MainMenuScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    if (!SdkManager.loggedIn) {
      SdkManager.init();
    }
    SdkManager.login();

    if (event != null)
      event.consume();
  }
}
