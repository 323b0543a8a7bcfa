package game.ui.reward;

import engine.event.core.Event;
import engine.event.listener.ActionListener;

/**
 * Closes the shared instance; the stored screen is not used.
 */
final class ScreenCloseListener implements ActionListener {
	final RewardScreen screen;

	ScreenCloseListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onEvent(Event event) {
		RewardScreen.instance.unregister();
		event.consume();
	}

}
