/*
 * Asks the server to release the active target after registering 8357 and 8358; on 8358,
 * ServerCommandHandler clears the target. With no active target it sends nothing but still
 * consumes the event.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.result.Game;

final class ReleaseTargetListener implements ActionListener {
	final DungeonController outer;

	ReleaseTargetListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		if (this.outer.activeTarget != null) {
			Game.awaitReply((short) 8357, (short) 8358);
			DungeonController.sendReleaseRequest(this.outer.activeTarget.getId());
		}
		event.consume();
	}
}
