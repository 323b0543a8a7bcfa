/*
 * Starts the game's wait state and sends a message with code 8331 without arming a reply;
 * SkillPanel attaches it to the confirm button.
 */
package app.skill;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import com.game.app.App;
import com.game.result.Game;

final class SkillUseListener implements ActionListener {
	final SkillPanel owner;

	SkillUseListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		Game.beginWait();
		{
			Message2 m = Message2.of((short) 8331);
			App.getInstance().getSender().send(m);
		}
		src.consume();
	}
}
