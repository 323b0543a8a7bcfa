/*
 * Confirms an entry. With no active target on the entry's controller, it registers codes 8349 and
 * 8350 with Game.awaitReply and sends a confirm request for the entry's record id; 8350 is the
 * message ServerCommandHandler turns into the new active target. Otherwise it only shows a toast
 * and leaves the event unconsumed.
 */
package app.dungeon.ui;

import app.dungeon.ui.DungeonController.ActionEntry;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

final class ConfirmListener implements ActionListener {
	final ActionEntry owner;
	final DungeonController outer;

	ConfirmListener(final ActionEntry owner, final DungeonController outer) {
		this.owner = owner;
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		if (this.owner.controller.activeTarget == null) {
			Game.awaitReply((short) 8349, (short) 8350);
			DungeonController.sendConfirmRequest(this.owner.record.getId());
			event.consume();
		} else {
			App.showToast(App.getInstance().getString(R.string.Xl));
		}
	}
}
