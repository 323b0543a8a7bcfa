package game.ui.upgrade;

import app.event.base.Event;
import app.event.listener.ActionListener;
import app.event.message.Message;
import com.game.app.App;

final class BuyListener implements ActionListener
{
    final UpgradeScreen screen;

    BuyListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        // Only posts message 13832.
        Message report = Message.create((short) 13832);
        App.getInstance().getMessageBus().send(report);
    }
}
