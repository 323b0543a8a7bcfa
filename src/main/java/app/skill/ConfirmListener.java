/*
 * Sends a message with code 8331 after arming Game.awaitReply for code 8332; SkillPanel attaches
 * it to the tip label beside the confirm button.
 */
package app.skill;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;
import com.game.result.Game;

final class ConfirmListener implements ActionListener {
	final SkillPanel owner;

	ConfirmListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		Game.awaitReply((short) 8331, (short) 8332);
		{
			Message2 m = Message2.of((short) 8331);
			App.getInstance().getSender().send(m);
		}
	}
}
