/*
 * Runs from the second shop button once every requirement is met. Without a selected stack, it
 * passes the event to the harvest action for the selected card. Otherwise it sends the stack, with
 * flags cleared and count set to 1, under message code 8343. The event is consumed in both cases.
 */
package app.board.ui;

import com.game.app.App;
import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class ItemTransferListener implements ActionListener {
	final ItemShopPanel owner;

	ItemTransferListener(final ItemShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		if (owner.selectedStack == null) {
			new BoardActions.HarvestAction(owner.selected).onAction(event);
		} else {
			Game.playConfirm();
			Message2 protocol = Message2.create((short) 8343);
			owner.selectedStack.clearFlags();
			owner.selectedStack.setCount(1);
			protocol.setBody(owner.selectedStack);
			App.getInstance().getConnection().send(protocol);
		}
		event.consume();
	}
}
