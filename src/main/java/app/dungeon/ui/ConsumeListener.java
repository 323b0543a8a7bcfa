/*
 * Sends a start request for the selected unit with the current tab as a one-bit mask, after
 * registering 8348 and 8350 with Game.awaitReply.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.result.Game;

final class ConsumeListener implements ActionListener {
	final DungeonController outer;

	ConsumeListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		Game.awaitReply((short) 8348, (short) 8350);
		// Tab index 2 gives 1 << 2 = 4. Index 7 gives -128, and higher indices do not fit a byte.
		final byte n = (byte) (1 << this.outer.tabs.getSelectedIndex());
		DungeonController.sendStartRequest(
				this.outer.selectedUnit.getId(), n);
		event.consume();
	}
}
