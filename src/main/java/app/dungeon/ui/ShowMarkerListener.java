/*
 * Sends a marker request for the selected unit with the current tab as a one-bit mask, unless a
 * join is pending. This listener never consumes the event.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ShowMarkerListener implements ActionListener {
	final DungeonController outer;

	ShowMarkerListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		if (!this.outer.joinPending) {
			final byte n = (byte) (1 << this.outer.tabs.getSelectedIndex());
			DungeonController.sendMarkerRequest(this.outer.selectedUnit.getId(), n);
		}
	}
}
