/*
 * Registers codes 8359 and 24578 with Game.awaitReply, then sends a reset request, which carries
 * no arguments.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.result.Game;

final class ResetStateListener implements ActionListener {
	final DungeonController outer;

	ResetStateListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		Game.awaitReply((short) 8359, (short) 24578);
		DungeonController.sendResetRequest();
		event.consume();
	}
}
