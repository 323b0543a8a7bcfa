/*
 * Sends a flag request for the selected unit with the current tab as a one-bit mask, where tab 3
 * gives 8. It registers no reply code.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ReleaseFlagListener implements ActionListener {
	final DungeonController outer;

	ReleaseFlagListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		final byte n = (byte) (1 << this.outer.tabs.getSelectedIndex());
		DungeonController.sendFlagRequest(
				this.outer.selectedUnit.getId(), n);
		event.consume();
	}
}
