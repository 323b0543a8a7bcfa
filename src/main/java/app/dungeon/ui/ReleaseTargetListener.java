package app.dungeon.ui;

import app.event.listener.ActionListener;
import app.event.model.Event;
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
