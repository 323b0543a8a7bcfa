package app.skill;

import app.event.Event;
import app.event.listener.ActionListener;
import com.game.result.Game;

final class CloseListener implements ActionListener {
	final SkillPanel owner;

	CloseListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onClick(Event src) {
		// Only ends the wait started by the request; nothing on the panel changes.
		Game.endWait();
		src.consume();
	}
}
