/*
 * Routes the four reply ids that RewardScreen registers for to the matching screen field and its
 * refresh method; any other id falls to the default case and is ignored.
 */
package game.ui.reward;

import app.table.TableUpdate;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class EventDispatcher implements ActionListener {
	final RewardScreen screen;

	EventDispatcher(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event event) {
		Message2 reply = ((TouchEvent) event).message;
		switch (reply.getId()) {

			case 16641:
				// A fresh TableUpdate is created here, whereas case 16649 reads into the existing
				// rewardData.
				screen.rewardData = new TableUpdate();
				reply.readInto(screen.rewardData);
				screen.applyRewardData();
				break;

			case 16643:
				reply.readInto(screen.taskProgress);
				screen.refreshTaskInfo();
				break;

			case 16646:
				// Reads into the range at selectedIndex, and that same index is then redrawn.
				reply.readInto(screen.levelRanges[screen.selectedIndex]);
				screen.refreshDetail(screen.selectedIndex);
				break;

			case 16649:
				screen.hideClaimControls();
				reply.readInto(screen.rewardData);
				screen.applyRewardData();
				break;

			default:
				break;
		}

	}
}
