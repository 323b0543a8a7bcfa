package game.ui.reward;

import app.table.TableUpdate;
import engine.event.core.Event;
import engine.event.core.touch.TouchEvent;
import engine.event.listener.ActionListener;
import engine.event.message.Message2;

/**
 * Routes replies by id; each case fills the target object from the payload and then redraws.
 */
final class EventDispatcher implements ActionListener {
	final RewardScreen screen;

	EventDispatcher(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onEvent(Event event) {
		Message2 reply = ((TouchEvent) event).message;
		switch (reply.getId()) {

			case 16641:
				// A new object per full reply, so no stale fields survive.
				screen.rewardData = new TableUpdate();
				reply.setPayload(screen.rewardData);
				screen.applyRewardData();
				break;

			case 16643:
				reply.setPayload(screen.taskProgress);
				screen.refreshTaskInfo();
				break;

			case 16646:
				// Needs levelRanges to be loaded already; if not, this throws.
				reply.setPayload(screen.levelRanges[screen.selectedIndex]);
				screen.refreshDetail(screen.selectedIndex);
				break;

			case 16649:
				screen.hideClaimControls();
				reply.setPayload(screen.rewardData);
				screen.applyRewardData();
				break;

			default:
				break;
		}

	}
}
