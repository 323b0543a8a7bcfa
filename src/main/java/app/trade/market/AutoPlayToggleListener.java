/*
 * Flips the window's autoMode on each click and relabels autoPlayButton to match, using OK while
 * on, the same text the button starts with, and OL while off.
 */
package app.trade.market;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;

final class AutoPlayToggleListener implements ActionListener {
	final TradeWindow screen;
	
	AutoPlayToggleListener(TradeWindow r) {
		this.screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		this.screen.autoMode = !this.screen.autoMode;
		if (this.screen.autoMode) {
			screen.autoPlayButton.setText(
					App.getInstance().getString(R.string.OK));
		} else {
			screen.autoPlayButton.setText(
					App.getInstance().getString(R.string.OL));
		}
	}
	
}
