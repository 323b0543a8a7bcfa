/*
 * Handles a server reply carried in a TouchEvent. It reads the message into a new TradeInfo, hands
 * that to the TradePanel through applyTradeInfo, and consumes the event so no other listener
 * handles it.
 */
package app.shop3;

import data.trade.TradeInfo;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class ResultListener2 implements ActionListener {
	final TradePanel source;

	ResultListener2(TradePanel source) {
		this.source = source;
	}

	@Override
	public final void onAction(Event event) {
		Message2 msg = ((TouchEvent) event).message;
		TradeInfo tradeTempVar = new TradeInfo();

		msg.read(tradeTempVar);

		source.applyTradeInfo(tradeTempVar);
		event.consume();
	}
}
