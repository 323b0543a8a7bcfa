package app.skill;

import com.game.app.App;
import com.game.result.Game;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

/**
 * The use button of a list cell: sends 8333 with the cell's item; 8334 takes it off the list.
 */
final class ItemButtonListener implements ActionListener {
	final SkillPanel.ItemCell cell;
	final SkillPanel owner;

	ItemButtonListener(SkillPanel.ItemCell itemCell, SkillPanel skillPanel) {
		cell = itemCell;
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		// Pairs 8333 with 8334 before sending. No tip is closed here, because this button sits in
		// the list cell itself.
		Game.awaitReply((short) 8333, (short) 8334);
		{
			Message2 m = Message2.of((short) 8333);
			m.write(cell.item);
			App.getInstance().getSender().send(m);
		}
		src.consume();
	}
}
