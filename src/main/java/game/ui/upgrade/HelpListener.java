/*
 * Hold handler for the upgrade screen's back button: each action sends a new message with id 13834
 * over the app's message bus.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;

final class HelpListener implements ActionListener
{
    final UpgradeScreen screen;

    HelpListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        Message2 report = Message2.create((short) 13834);
        App.getInstance().getMessageBus().send(report);
    }
}
