package app.dungeon.hud;

import app.event.listener.ActionListener;
import app.event.model.Event;

final class ClickRefreshListener implements ActionListener {
	final ItemBar outer;

	ClickRefreshListener(final ItemBar outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		this.outer.unregister();
		event.consume();
	}
}
