package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.message.Message;

/**
 * Fired by refreshTimer every 15 s while the window is registered.
 */
final class AutoSaveListener implements ActionListener {
	final TradeWindow screen;
	
	AutoSaveListener(TradeWindow r) {
		screen = r;
	}
	
	@Override
	public void onClick(Event e) {
		// Requests an update only while the window is showing and gameActive is set. INSTANCE and
		// screen are the same object.
		if (TradeWindow.INSTANCE.isShowing()
				&& screen.gameActive) {
			// request update
			Message m = Message.create((short) 13315);
			App.getInstance().getConnection().send(m);
			// The event may be null when called from the timer.
			if (e != null) {
				e.consume();
			}
		}
		
	}
	
}
