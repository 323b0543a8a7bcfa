/*
 * Click handler for the shop button: each action sends a new message with id 13831 over the app's
 * message bus.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;

final class ShopListener implements ActionListener {
    final UpgradeScreen screen;

    ShopListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        Message2 report = Message2.create((short) 13831);
        App.getInstance().getMessageBus().send(report);
    }
}
