/*
 * Opens secondRewardText, which is kept outside the layout, as a popup at the info button's
 * bottom-left corner, then consumes the event.
 */
package game.ui.reward;

import android.graphics.Rect;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import app.ui.tip.TipPopup;

final class TooltipListener implements ActionListener {
	final RewardScreen screen;

	TooltipListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event event) {
		final Rect bounds = screen.infoButton.getBounds();
		TipPopup.getInstance().showAt(screen.secondRewardText, bounds.left,
				bounds.bottom);
		event.consume();
	}

}
