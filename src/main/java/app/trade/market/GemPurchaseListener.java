/*
 * Sends message 13322 with an ItemData of kind 1 and amount 1 when thirdRowButton is clicked; the
 * same message with kind 0 comes from CoinPurchaseListener.
 */
package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import protocol.trade.ItemData;

final class GemPurchaseListener implements ActionListener {
	final TradeWindow screen;
	
	GemPurchaseListener(TradeWindow r) {
		screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		Message2 m = Message2.create((short) 13322);
		ItemData item = new ItemData();
		item.setKind((byte) 1);
		item.setAmount(1);
		m.setPayload(item);
		App.getInstance().getConnection().send(m);
		
		e.consume();
	}
	
}
