package game.ui.upgrade;

import app.event.base.Event;
import app.event.listener.ActionListener;
import app.event.message.Message;
import com.game.app.App;

final class ResetListener implements ActionListener
{
    final UpgradeScreen screen;

    ResetListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        // Only posts message 13835.
        Message report = Message.create((short) 13835);
        App.getInstance().getMessageBus().send(report);
    }
}
