/*
 * Applies an upgrade update to the screen for events 13826, 13828 and 13829. The event's message
 * is read into an UpgradeUpdate, and each field the update carries rewrites part of the screen's
 * data and widgets. Fields are checked in a fixed order, so later ones overwrite earlier ones:
 * gems set the level after upgrade does, and rank sets the rank after percent does. Every event is
 * consumed at the end.
 */
package game.ui.upgrade;

import android.graphics.Rect;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;
import com.game.app.R;
import data.upgrade.UpgradeUpdate;
import game.effect.Particle;

final class StateListener implements ActionListener
{
    final UpgradeScreen screen;

    StateListener(final UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAction(final Event event) {
        Message2 report = ((TouchEvent) event).message;
        UpgradeUpdate state = new UpgradeUpdate();
        report.readInto(state);

        if(state.hasUpgrade()) {
            screen.upgradeData.setLevel(state.getUpgradeId());
            screen.backButton.setIconId(state.getUpgradeId());
        }
        if(state.hasGold()) {
            screen.progressBar.setValue(state.getGold());
            // A gold value of 0 marks the screen maxed, which makes the level-up button show a
            // dialog instead.
            screen.maxed = state.getGold() == 0;
        }
        if(state.hasItems() && screen.progressBar != null) {
            int[] items = state.getItemIds();

            if(screen.progressBar.isAnimating() && items != null) {
                Rect bounds = screen.progressBar.getBounds();

                // Locked on the list because onDraw draws and removes particles under the same
                // lock; each item id becomes a particle starting at the bar's bottom-right corner,
                // and none is spawned unless the bar is animating.
                synchronized (screen.particles) {
                    for(int i=0; i<items.length; i++) {
                        screen.particles.add(new Particle(items[i] + "", bounds.right, bounds.bottom));
                    }
                }
            }
        }
        if(state.hasGems()) {
            screen.upgradeData.setLevel(state.getGems());
            screen.gemCounter.setValue(state.getGems());
            screen.autoCheck.setEnabled(state.getGems() > 0);
        }
        if(state.hasCost()) {
            screen.upgradeData.setGold(state.getCost());
            screen.goldCounter.setValue(state.getCost());
        }
        if(state.hasPercent()) {
            // The value is in hundredths: 250 shows as 2.5 between the two strings.
            float x = (float)state.getPercent() / 100;
            screen.statsPanel.title.setText(App.getInstance().getString(R.string.Mt) + x + App.getInstance().getString(R.string.Mu));
            screen.upgradeData.setRank(state.getPercent());
        }
        if(state.hasProgress()) {
            screen.levelLabel.setText(App.getInstance().getString(R.string.Mq) + (int) state.getProgress() + "%");
            screen.upgradeData.setPercent(state.getProgress());
        }
        if(state.hasStat()) {
            screen.upgradeData.setStat(state.getStat());
            screen.statLabel.setText(App.getInstance().getString(R.string.Mr) + screen.upgradeData.getStat()+ App.getInstance().getString(R.string.Ms));
        }
        if(state.hasStatus()) {
            // updateView hides the panel on each refresh, so it is shown again here once a status
            // arrives.
            if(!screen.statsPanel.isVisible()) {
                screen.statsPanel.setVisible(true);
            }
            screen.statsPanel.setRows(state.getStatus());
        }
        if(state.hasRank()) {
            screen.costCounter.setValue(state.getRank());
            screen.upgradeData.setRank(state.getRank());
        }
        event.consume();
    }
}
