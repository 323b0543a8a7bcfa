package app.shop3;

import com.game.app.App;
import com.game.app.R;

import app.state.GameDataManager;
import engine.core.event.Event;
import engine.core.listener.TapListener;
import engine.core.message.Message;

/**
 * Purchase icon listener
 * 
 */
final class PurchaseListener implements TapListener {

	/** Owner */
	final ShopPage owner;

	/**
	 * @param o
	 *            Owner
	 */
	PurchaseListener(ShopPage o) {
		owner = o;
	}

	@Override
	public final void onTap(Event e) {
		// The fixed 40000 gem threshold is checked only here; the server makes the real decision.
		// The event is consumed only when the request is sent.
		if (GameDataManager.INSTANCE.getPlayerData().getGems() < 40000) {
			App.showToast(App.getInstance().getString(R.string.Us));
		} else {
			// Send purchase request
			App.getInstance().getNetwork().send(Message.create((short) 16409));
			e.consume();
		}
	}
}
