/*
 * Sends message 13322 carrying an ItemData of kind 0 and amount 1 when betInfo is clicked, then
 * consumes the click; GemPurchaseListener differs only in sending kind 1.
 */
package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import protocol.trade.ItemData;

final class CoinPurchaseListener implements ActionListener {
	final TradeWindow screen;
	
	CoinPurchaseListener(TradeWindow r) {
		screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		Message2 m = Message2.create((short) 13322);
		ItemData item = new ItemData();
		item.setKind((byte) 0);
		item.setAmount(1);
		
		m.setPayload(item);
		
		App.getInstance().getConnection().send(m);
		
		e.consume();
	}
	
}
