package app.skill;

import app.ui.tip.TipPopup;
import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

/**
 * The action button of the info panel: sends 8337 with the card's item; 8338 answers with the
 * record and the card's new state. The panel closes.
 */
final class InfoActionListener implements ActionListener {
	final SkillPanel.InfoPanel panel;
	final SkillPanel owner;

	InfoActionListener(SkillPanel.InfoPanel infoPanel, SkillPanel skillPanel) {
		panel = infoPanel;
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		// The tip holding the info panel closes before the request goes out.
		TipPopup.getInstance().close();
		// Pairs request 8337 with its reply 8338. It is done before the send, so the wait is in
		// place when the reply comes.
		Game.awaitReply((short) 8337, (short) 8338);
		{
			Message2 m = Message2.of((short) 8337);
			m.write(panel.item);
			App.getInstance().getSender().send(m);
		}
		src.consume();
	}
}
