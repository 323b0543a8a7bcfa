/*
 * Opens AppConstants.websiteUrl, then quits the app and consumes the event. MainMenuScene attaches
 * it to its third menu label.
 */
package game.login;

import com.game.app.App;
import com.game.app.AppConstants;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class GameEnterListener
  implements ActionListener
{
  final MainMenuScene screen;

  GameEnterListener(MainMenuScene screen)
  {
    this.screen = screen;
  }

  @Override
  public final void onAction(Event event) {
    App.get().openUrl(AppConstants.websiteUrl);
    App.get().quit();
    event.consume();
  }
}
