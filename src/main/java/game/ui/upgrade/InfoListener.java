package game.ui.upgrade;

import app.event.base.Event;
import app.event.listener.ActionListener;
import app.event.message.Message;
import com.game.app.App;

final class InfoListener implements ActionListener
{
    final UpgradeScreen screen;

    InfoListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        // Only posts message 13833; the screen reference is unused.
        Message report = Message.create((short) 13833);
        App.getInstance().getMessageBus().send(report);
    }
}
