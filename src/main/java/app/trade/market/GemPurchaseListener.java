package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.message.Message;
import model.bag.Item;

/**
 * Sends the same request code as CoinPurchaseListener, with kind 1 and amount 1.
 */
final class GemPurchaseListener implements ActionListener {
	final TradeWindow screen;
	
	GemPurchaseListener(TradeWindow r) {
		screen = r;
	}
	
	@Override
	public void onClick(Event e) {
		Message m = Message.create((short) 13322);
		Item item = new Item();
		item.setKind((byte) 1);
		item.setAmount(1);
		m.setPayload(item);
		App.getInstance().getConnection().send(m);
		
		e.consume();
	}
	
}
