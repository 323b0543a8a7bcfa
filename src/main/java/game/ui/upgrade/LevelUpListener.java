/*
 * Click handler for the level-up button. It checks the screen's maxed flag, the shown percent and
 * the player's gold, then tries the next slot, reporting the result with toasts and a message with
 * id 13827.
 */
package game.ui.upgrade;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.overlay.DialogHelper;
import com.game.app.App;
import com.game.app.R;
import game.hud.HudManager;
import app.state.GameDataManager;

final class LevelUpListener implements ActionListener
{
    final UpgradeScreen screen;

    LevelUpListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(Event event) {
        if(screen.maxed) {
            DialogHelper.showMessage(App.getInstance().getString(R.string.Mh));
        } else {
            int percent = screen.upgradeData.getPercent();

            // At a percent of 100 or more a click does nothing, not even a toast.
            if(percent < 100) {
                if(GameDataManager.INSTANCE.getPlayerData().getGold() < 500) {
                    HudManager.getInstance().showToast(App.getInstance().getString(R.string.Mi));
                } else {
                    // itemIndex advances on every attempt, success or not, so each click reads the
                    // next slot until updateView sets it back to 0; with percent 60 and a slot of
                    // 1, the stored percent becomes 80.
                    if(screen.upgradeData.getSlots()[screen.itemIndex++] == 1) {
                        HudManager.getInstance().showToast(App.getInstance().getString(R.string.Mj));
                        byte x = (byte) (percent + 20);
                        screen.upgradeData.setPercent(x);
                        screen.levelLabel.setText(App.getInstance().getString(R.string.Mq) + (int) x + "%");
                    } else {
                        HudManager.getInstance().showToast(App.getInstance().getString(R.string.Mk));
                    }
                    Message2 report = Message2.create((short) 13827);
                    App.getInstance().getMessageBus().send(report);
                }
            }
        }
    }
}
