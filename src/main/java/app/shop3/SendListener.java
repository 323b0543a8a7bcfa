/*
 * On click, sends message 16418 carrying the target row's request object. The object is reset and
 * set to mode 2 before writing, so the same instance is reused on every click.
 */
package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class SendListener implements ActionListener {
	final TradePanel.ItemRow target;

	SendListener(TradePanel.ItemRow target) {
		this.target = target;
	}

	@Override
	public final void onAction(Event event) {
		Message2 msg = Message2.obtain((short) 16418);
		target.request.reset();
		target.request.setMode(2);
		msg.write(target.request);
		App.getInstance().getNetwork().send(msg);
	}
}
