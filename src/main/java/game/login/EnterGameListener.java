/*
 * Leaves LoginScene, registers GameContext in its place and consumes the event. LoginScene
 * attaches it to genderButton.
 */
package game.login;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class EnterGameListener
  implements ActionListener
{
  final LoginScene screen;

  EnterGameListener(LoginScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    screen.unregister();
    GameContext.get().registerNow();
    event.consume();
  }
}
