package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.listener.TapListener;
import engine.core.message.Message;
import model.data.Payload;

/**
 * Listener to logout player
 * 
 */
final class LogoutListener implements TapListener {

	/** Owner screen */
	final ItemListPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	LogoutListener(ItemListPage o) {
		owner = o;
	}

	@Override
	public final void onTap(Event e) {
		// Trade handlers stay off until onExit of ItemListPage turns them back on.
		TradeHandler.setEnabled(false);
		// Send message to server
		Message msg = Message
				.create((short) 16411);
		Payload load = new Payload();
		// Payload fields type 4 and count 1 are sent as they stand with message 16411.
		load.setType((byte) 4);
		load.setCount(1);
		msg.setData(load);
		
		App.getInstance().getNetwork().send(msg);
	}
}
