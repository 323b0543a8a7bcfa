/*
 * Left reward card click handler: shows the shared card-detail panel for the left card, creating
 * the panel on first use.
 */
package com.game.result;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class LeftCardListener implements ActionListener {
	final ResultScreen screen;
	
	LeftCardListener(ResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event e) {
		if (screen.cardPanel == null) {
			screen.cardPanel = screen.new CardPanel();
		}
		screen.cardPanel.bindCard(screen.leftCard);
		e.consume();
	}

}
