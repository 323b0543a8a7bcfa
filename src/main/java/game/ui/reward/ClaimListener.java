/*
 * Reacts to the claim button using the task progress kind value: under 100 it sends message 16642
 * with no payload, otherwise it disables the button and shows a notice placed over it.
 */
package game.ui.reward;

import com.game.app.App;
import com.game.app.R;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class ClaimListener implements ActionListener {
	final RewardScreen screen;

	ClaimListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event event) {
		// Before any task progress has been loaded, a tap only consumes the event.
		if (screen.taskProgress != null) {
			if (screen.taskProgress.getKind() < 100) {
				Message2 getReward = Message2.of((short) 16642);
				App.getInstance().getNetwork().send(getReward);
			} else {
				screen.claimButton.setEnabled(false);
				screen.messagePanel.setBounds(screen.claimButton.getBounds());
				screen.messagePanel.addMessage(App.getInstance().getText(R.string.MN));
			}
		}
		event.consume();
	}
}
