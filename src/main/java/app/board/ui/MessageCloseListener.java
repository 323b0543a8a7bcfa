/*
 * Bound by ItemShopPanel to message key 8344: it plays the error sound and shows a fixed message.
 * Unlike ExitConfirmListener, it leaves the panel open.
 */
package app.board.ui;

import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class MessageCloseListener implements ActionListener {
	final ItemShopPanel owner;

	MessageCloseListener(final ItemShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		Game.playError();
		App.showMessage(App.getInstance().getString(R.string.NF));
		event.consume();
	}
}
