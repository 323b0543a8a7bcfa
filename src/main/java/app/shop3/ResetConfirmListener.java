package app.shop3;

import com.game.app.App;

import engine.core.event.Event;
import engine.core.listener.TapListener;
import engine.core.message.Message;

/**
 * Reset confirm listener
 * 
 */
final class ResetConfirmListener implements TapListener {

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
	public final void onTap(Event e) {
		// Sent only after the dialog is confirmed; this carries no arguments and does not consume
		// the event.
		App.getInstance().getNetwork().send(Message.create((short) 16414));
	}
}
