/*
 * Runs from the first shop button when requirements are unmet and feature 70 is unlocked. Without
 * a selected stack, it finds the player's own card whose id matches the selected card and runs the
 * harvest action on that card with a null event; if no id matches, nothing happens. With a stack,
 * it resets the stack's flags, sets its count to 1 and sends it under message code 8343.
 */
package app.board.ui;

import com.game.app.App;
import com.game.result.Game;

import app.state.GameDataManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import model.board.Card;

final class ItemTransferFallbackListener implements ActionListener {
	final ItemShopPanel owner;

	ItemTransferFallbackListener(final ItemShopPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction(Event event) {
		if (owner.selectedStack == null) {
			Card[] slots = GameDataManager.INSTANCE.getPlayerData()
					.getCards();
			for (int i = 0; i < slots.length; ++i) {
				if (slots[i].getId() == owner.selected.getId()) {
					final ActionListener handler = new BoardActions.HarvestAction(
							slots[i]);
					handler.onAction((Event) null);
					break;
				}
			}
		} else {
			Game.playConfirm();
			Message2 protocol = Message2.create((short) 8343);
			// The owner's stack itself is changed before it is sent, so the panel then holds the
			// flag-cleared stack with a count of 1.
			owner.selectedStack.clearFlags();
			owner.selectedStack.setCount(1);
			protocol.setBody(owner.selectedStack);
			App.getInstance().getConnection().send(protocol);
		}
		event.consume();
	}
}
