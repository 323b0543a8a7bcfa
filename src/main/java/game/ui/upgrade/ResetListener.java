/*
 * Click handler for the auto check button, which stays disabled while the gem count is zero: each
 * action sends a message with id 13835 over the message bus.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;

final class ResetListener implements ActionListener
{
    final UpgradeScreen screen;

    ResetListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        Message2 report = Message2.create((short) 13835);
        App.getInstance().getMessageBus().send(report);
    }
}
