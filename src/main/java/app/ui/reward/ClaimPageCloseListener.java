package app.ui.reward;

import engine.event.core.Event;
import engine.event.listener.ActionListener;

/**
 * Returns the reward screen to its first tab and consumes the click.
 */
final class ClaimPageCloseListener implements ActionListener{

	final ClaimPage owner;
	ClaimPageCloseListener(ClaimPage panel){
		owner = panel;
	}
	@Override
	public void handle(Event event) {
		RewardScreen.instance.showFirstTab();
		event.consume();
	}

}
