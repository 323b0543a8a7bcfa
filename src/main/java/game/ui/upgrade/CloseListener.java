/*
 * Handles event 13830: it resets the panel manager, marks the screen maxed so level-up clicks only
 * show a dialog, and consumes the event.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import game.ui.manager.PanelManager;

final class CloseListener implements ActionListener
{
    final UpgradeScreen screen;

    CloseListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        PanelManager.INSTANCE.reset();
        screen.maxed=true;
        event.consume();
    }
}
