/*
 * Handles a tab change. With no active target, it records the new tab and, if a unit is selected,
 * sends a join request for that tab. With an active target, it refuses and switches back to the
 * last recorded tab. The event is not consumed in either branch.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;

final class ToggleStateListener implements ActionListener {
	final DungeonController outer;

	ToggleStateListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		if (this.outer.activeTarget == null) {
			// This flag stays true until an 8347 status reply arrives in ServerCommandHandler, and
			// until then ShowMarkerListener sends nothing.
			this.outer.joinPending = true;
			this.outer.lastTabIndex = (byte) this.outer.tabs.getSelectedIndex();
			if (this.outer.selectedUnit != null) {
				// The saved tab index becomes a one-bit mask: tab 1 gives 2.
				final byte b = (byte) (1 << this.outer.lastTabIndex);
				Game.awaitReply((short) 8346, (short) 8347);
				DungeonController.sendJoinRequest(
						this.outer.selectedUnit.getId(), b);
			}
		} else {
			if (this.outer.getRole() == 1) {
				App.showToast(App.getInstance().getString(R.string.WU));
			} else {
				App.showToast(App.getInstance().getString(R.string.WW));
			}
			// Restores the tab saved by the last accepted change, undoing the switch just made.
			this.outer.tabs.setSelectedIndex(this.outer.lastTabIndex);
		}
	}
}
