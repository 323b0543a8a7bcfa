/*
 * Listener that RewardScreen adds to RewardState; on each notification it refreshes the row for
 * the reward id held as pending.
 */
package app.ui.reward;

import app.data.state.RewardState;
import engine.core.event.Event;
import engine.core.action.ActionListener;

final class TabRefreshListener implements ActionListener {

	final RewardScreen owner;
	TabRefreshListener(RewardScreen panel){
		owner = panel;
	}
	@Override
	public void onAction(Event event) {
		short rewardId = RewardState.state.getPending().rewardId;
		owner.refreshRow(rewardId);
	}

}
