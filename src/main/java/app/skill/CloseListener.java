/*
 * Ends the game's wait state and consumes the event; SkillPanel registers it for message key 8332.
 */
package app.skill;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import com.game.result.Game;

final class CloseListener implements ActionListener {
	final SkillPanel owner;

	CloseListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		Game.endWait();
		src.consume();
	}
}
