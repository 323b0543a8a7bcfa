/*
 * Handles the close button: it unregisters the singleton RewardScreen.instance rather than the
 * screen field, then consumes the event.
 */
package game.ui.reward;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ScreenCloseListener implements ActionListener {
	final RewardScreen screen;

	ScreenCloseListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event event) {
		RewardScreen.instance.unregister();
		event.consume();
	}

}
