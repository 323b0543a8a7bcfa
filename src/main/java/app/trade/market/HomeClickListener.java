/*
 * Unregisters the trade window when turnSound is clicked and consumes the click.
 */
package app.trade.market;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class HomeClickListener implements ActionListener {
	final TradeWindow screen;
	
	HomeClickListener(TradeWindow r) {
		this.screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		screen.unregister();
		e.consume();
	}
	
}
