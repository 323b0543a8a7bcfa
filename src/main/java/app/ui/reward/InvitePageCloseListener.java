package app.ui.reward;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * Returns the reward screen to its first tab and consumes the click.
 */
final class InvitePageCloseListener implements ActionListener{

	final InvitePage owner;
	InvitePageCloseListener(InvitePage panel){
		owner = panel;
	}
	@Override
	public void onAction(Event event) {
		RewardScreen.instance.showFirstTab();
		event.consume();
	}

}
