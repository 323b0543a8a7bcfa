/*
 * Runs the pending trade when the confirmation dialog is accepted, passing to sendTrade the two
 * item views that TradeHandler captured when it built the dialog.
 */
package app.shop3;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ConfirmListener implements ActionListener {
	final TradeHandler handler;
	final TradeItemView buy_pm;
	final TradeItemView sale_pm;

	ConfirmListener(TradeHandler handler, TradeItemView buy_pm, TradeItemView sale_pm) {
		this.handler = handler;
		this.buy_pm = buy_pm;
		this.sale_pm = sale_pm;
	}

	@Override
	public final void onAction(Event event) {
		handler.sendTrade(buy_pm, sale_pm);
	}
}
