package app.ui.reward;

import engine.event.core.Event;
import engine.event.listener.ActionListener;

/**
 * Returns the reward screen to its first tab and consumes the click.
 */
final class InvitePageCloseListener implements ActionListener{

	final InvitePage owner;
	InvitePageCloseListener(InvitePage panel){
		owner = panel;
	}
	@Override
	public void handle(Event event) {
		RewardScreen.instance.showFirstTab();
		event.consume();
	}

}
