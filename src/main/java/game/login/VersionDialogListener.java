/*
 * Confirm action of the dialog for levels other than 1: opens the packet's string as a URL and
 * leaves the app running.
 */
package game.login;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class VersionDialogListener
  implements ActionListener
{
  final VersionCheckListener owner;
  final String version;

  VersionDialogListener(VersionCheckListener owner, String version)
  {
    this.owner = owner;
    this.version = version;
  }

  @Override
  public final void onAction(Event event) {
    App.get().openUrl(this.version);
  }
}
