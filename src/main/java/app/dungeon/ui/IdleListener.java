/*
 * Marks the event consumed and does nothing else.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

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
