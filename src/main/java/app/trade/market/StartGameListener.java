/*
 * On a secondRowButton click, resets and shows ItemCatalog; while it shows, TouchPickListener
 * blocks item picks.
 */
package app.trade.market;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class StartGameListener implements ActionListener {
	final TradeWindow screen;
	
	StartGameListener(TradeWindow r) {
		this.screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		ItemCatalog.instance.reset();
		ItemCatalog.instance.show();
		e.consume();
	}
	
}
