/*
 * Refreshes the level button texts from the player's data: MessageKey code 4096 rewrites the next
 * button with the formatted next level, 4097 the prev button with the previous level, and any
 * other code is ignored.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.event.net.MessageKey;
import app.index.PlayerState;
import app.state.GameDataManager;
import game.ui.panel.VipPanel;
import game.ui.text.TextRenderer;

final class SwitchListener implements ActionListener
{
    final UpgradeScreen screen;

    SwitchListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        // The event must be a MessageKey, or this cast throws ClassCastException.
        switch(((MessageKey)event).code) {
            case 4096:
                PlayerState nextState = GameDataManager.INSTANCE.getPlayerData();
                ((TextRenderer) screen.nextButton.getRenderer()).setText(VipPanel.formatNumber(nextState.getNextLevel()));
                break;
            case 4097:
                PlayerState previousState = GameDataManager.INSTANCE.getPlayerData();
                ((TextRenderer) screen.prevButton.getRenderer()).setText(VipPanel.formatNumber(previousState.getPrevLevel()));
                break;
        }
    }
}
