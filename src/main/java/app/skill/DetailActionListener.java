package app.skill;

import app.ui.tip.TipPopup;
import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

/**
 * The action button of the detail panel: the same request as the cell's use button, for the
 * panel's item; the panel closes.
 */
final class DetailActionListener implements ActionListener {
	final SkillPanel.DetailPanel panel;
	final SkillPanel owner;

	DetailActionListener(SkillPanel.DetailPanel detailPanel, SkillPanel skillPanel) {
		panel = detailPanel;
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		// The tip holding the detail panel closes before the request goes out.
		TipPopup.getInstance().close();
		// Pairs request 8333 with its reply 8334. It is done before the send, so the wait is in
		// place when the reply comes.
		Game.awaitReply((short) 8333, (short) 8334);
		{
			Message2 m = Message2.of((short) 8333);
			m.write(panel.item);
			App.getInstance().getSender().send(m);
		}
		src.consume();
	}
}
