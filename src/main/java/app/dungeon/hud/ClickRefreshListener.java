/*
 * Tapping the item bar's background takes the bar off screen through unregister() and consumes the
 * tap.
 */
package app.dungeon.hud;

import engine.core.action.ActionListener;
import engine.core.event.Event;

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
