/*
 * Relays every action event to the owning screen's onStep hook; the event itself is ignored.
 */
package com.game.result;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class BaseScreenListener implements ActionListener {

	final BaseScreen screen;

	BaseScreenListener(BaseScreen that) {
		this.screen = that;
	}

	@Override
	public final void onAction(Event e) {
		this.screen.onStep();
	}
}
