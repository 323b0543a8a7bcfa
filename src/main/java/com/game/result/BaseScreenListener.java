package com.game.result;

import engine.event.listener.ActionListener;
import engine.event.type.Event;

/**
 * Makes any event on the screen run one onStep, the same hook onUpdate calls.
 */
final class BaseScreenListener implements ActionListener {

	final BaseScreen screen;

	BaseScreenListener(BaseScreen that) {
		this.screen = that;
	}

	@Override
	public final void onEvent(Event e) {
		this.screen.onStep();
	}
}
