package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.message.Message;
import model.bag.Item;

/**
 * Sends a purchase request with kind 0 and amount 1. GemPurchaseListener uses the same code and
 * differs only in kind.
 */
final class CoinPurchaseListener implements ActionListener {
	final TradeWindow screen;
	
	CoinPurchaseListener(TradeWindow r) {
		screen = r;
	}
	
	@Override
	public void onClick(Event e) {
		Message m = Message.create((short) 13322);
		Item item = new Item();
		item.setKind((byte) 0);
		item.setAmount(1);
		
		m.setPayload(item);
		
		App.getInstance().getConnection().send(m);
		
		e.consume();
	}
	
}
