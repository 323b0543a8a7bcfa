/*
 * Runs on the window's refresh timer. While the window is showing and gameActive is set, it sends
 * message 13315 and consumes the event if one was passed.
 */
package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class AutoSaveListener implements ActionListener {
	final TradeWindow screen;
	
	AutoSaveListener(TradeWindow r) {
		screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		if (TradeWindow.INSTANCE.isShowing()
				&& screen.gameActive) {
			// request update
			Message2 m = Message2.create((short) 13315);
			App.getInstance().getConnection().send(m);
			if (e != null) {
				e.consume();
			}
		}
		
	}
	
}
