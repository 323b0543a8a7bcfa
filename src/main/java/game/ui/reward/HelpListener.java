/*
 * The help button sends message 16645 with no payload and changes nothing on the screen itself.
 */
package game.ui.reward;

import com.game.app.App;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class HelpListener implements ActionListener {

	final RewardScreen screen;

	HelpListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event event) {
		Message2 help = Message2.of((short) 16645);
		App.getInstance().getNetwork().send(help);
		event.consume();

	}

}
