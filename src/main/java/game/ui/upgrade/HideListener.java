/*
 * Click handler for the gem counter that disables the auto check button, which is enabled again
 * whenever a positive gem count arrives.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class HideListener implements ActionListener
{
    final UpgradeScreen screen;

    HideListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        screen.autoCheck.setEnabled(false);
    }
}
