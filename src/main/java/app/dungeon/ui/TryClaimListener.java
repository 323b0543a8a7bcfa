/*
 * Sends a join request with mask 1 for the selected card's unit. It does so only when dungeon info
 * is loaded, the primary count is positive and the unit reports itself available. Missing dungeon
 * info or a card without a unit does nothing. A missing card, a zero count or an unavailable unit
 * each show their own toast.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

final class TryClaimListener implements ActionListener {
	final DungeonController outer;

	TryClaimListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		if (this.outer.dungeonInfo != null) {
			if (this.outer.selectedCard != null) {
				if (this.outer.selectedCard.unit != null) {
					if (this.outer.dungeonInfo.getPrimaryCount() > 0) {
						if (this.outer.selectedCard.unit.isAvailable()) {
							Game.awaitReply((short) 8346, (short) 8347);
							DungeonController.sendJoinRequest(
									this.outer.selectedCard.unit.getId(), (byte) 1);
							// The selection is updated as soon as the request is sent, before any
							// reply arrives.
							this.outer.selectedUnit = this.outer.selectedCard.unit;
						} else {
							App.showToast(App.getInstance().getString(R.string.WR));
						}
					} else {
						App.showToast(App.getInstance().getString(R.string.WS));
					}
				}
			} else {
				App.showToast(App.getInstance().getString(R.string.WT));
			}
		}
		event.consume();
	}
}
