/*
 * Bound by ItemShopPanel to message key 8343: it plays the error sound, shows a fixed message,
 * closes the panel and consumes the event.
 */
package app.board.ui;

import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ExitConfirmListener implements ActionListener {
	final ItemShopPanel owner;

	ExitConfirmListener(final ItemShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		Game.playError();
		App.showMessage(App.getInstance().getString(R.string.NE));
		owner.close();
		event.consume();
	}
}
