/*
 * On a paymentInfo click, refreshes ItemListPanel and then shows it; while it shows,
 * TouchPickListener ignores item picks.
 */
package app.trade.market;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class RestartClickListener implements ActionListener {
	final TradeWindow screen;
	
	RestartClickListener(TradeWindow r) {
		this.screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		ItemListPanel.instance.refresh();
		ItemListPanel.instance.show();
		e.consume();
	}
	
}
