/*
 * Runs when the reset confirmation dialog is accepted. It sends message 16414 to the server with
 * no payload and does not consume the event.
 */
package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

/**
 * Reset confirm listener
 * 
 */
final class ResetConfirmListener implements ActionListener {

	/** Owner */
	final ConfirmResetListener owner;

	/**
	 * @param o
	 *            Owner
	 */
	ResetConfirmListener(ConfirmResetListener o) {
		owner = o;
	}

	@Override
	public final void onAction(Event e) {
		App.getInstance().getNetwork().send(Message2.create((short) 16414));
	}
}
