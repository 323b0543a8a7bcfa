/*
 * Confirm action of the level-1 version dialog: opens the string read from the version packet as a
 * URL, then quits the app.
 */
package game.login;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class UpdateConfirmListener
  implements ActionListener
{
  final VersionCheckListener owner;
  final String version;

  UpdateConfirmListener(VersionCheckListener owner, String version)
  {
    this.owner = owner;
    this.version = version;
  }

  @Override
  public final void onAction(Event event) {
    App.get().openUrl(this.version);
    App.get().quit();
  }
}
