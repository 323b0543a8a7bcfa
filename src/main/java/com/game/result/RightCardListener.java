/*
 * Right reward card click handler: shows the shared card-detail panel for the right card, creating
 * the panel on first use.
 */
package com.game.result;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class RightCardListener implements ActionListener {
	final ResultScreen screen;
	
	RightCardListener(ResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event e) {
		if (screen.cardPanel == null) {
			screen.cardPanel = screen.new CardPanel();
		}
		screen.cardPanel.bindCard(screen.rightCard);
		e.consume();
	}

}
