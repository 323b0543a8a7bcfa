package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.entry.Entry;

/**
 * Listener to logout player
 * 
 */
final class LogoutListener implements ActionListener {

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
	public final void onAction(Event e) {
		// Trade handlers stay off until onExit of ItemListPage turns them back on.
		TradeHandler.setEnabled(false);
		// Send message to server
		Message2 msg = Message2
				.create((short) 16411);
		Entry load = new Entry();
		// Entry fields type 4 and count 1 are sent as they stand with message 16411.
		load.setType((byte) 4);
		load.setCount(1);
		msg.setData(load);
		
		App.getInstance().getNetwork().send(msg);
	}
}
