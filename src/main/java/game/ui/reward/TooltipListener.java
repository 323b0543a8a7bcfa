package game.ui.reward;

import android.graphics.Rect;

import engine.event.core.Event;
import engine.event.listener.ActionListener;
import app.ui.tip.TipPopup;

/**
 * Shows the sub-reward text just below the info button's bounds.
 */
final class TooltipListener implements ActionListener {
	final RewardScreen screen;

	TooltipListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onEvent(Event event) {
		final Rect bounds = screen.infoButton.getBounds();
		TipPopup.getInstance().showAt(screen.secondRewardText, bounds.left,
				bounds.bottom);
		event.consume();
	}

}
