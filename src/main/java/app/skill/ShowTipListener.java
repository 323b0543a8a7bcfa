/*
 * Ends the game's wait state, shows a tip built from a fixed resource string, and consumes the
 * event; SkillPanel registers it for message key 8331.
 */
package app.skill;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

/**
 * 显示消息
 */
final class ShowTipListener implements ActionListener {
	final SkillPanel owner;

	ShowTipListener(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		Game.endWait();
		App.showTip(App.getInstance().getString(R.string.acs));
		src.consume();
	}
}
