/*
 * Handles an action by starting a payment through SdkManager, then dispatching the event when one
 * is passed.
 */
package brideria;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import sdk.SdkManager;

final class BrideRia implements ActionListener {
	final GameConfig timer;
	
	BrideRia(GameConfig timer) {
		this.timer = timer;
	}
	
	@Override
	public final void onAction(final Event event) {
		SdkManager.pay();
		if(event != null) event.dispatch();
	}
}
