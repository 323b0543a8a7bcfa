package app.dungeon.ui;

import app.event.listener.ActionListener;
import app.event.model.Event;

final class IdleListener implements ActionListener {
	final DungeonController outer;

	IdleListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		event.consume();
	}
}
