package game.ui.upgrade;

import app.event.base.Event;
import app.event.listener.ActionListener;
import app.event.message.Message;
import com.game.app.App;

final class HelpListener implements ActionListener
{
    final UpgradeScreen screen;

    HelpListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        // Only posts message 13834 for the hold gesture.
        Message report = Message.create((short) 13834);
        App.getInstance().getMessageBus().send(report);
    }
}
