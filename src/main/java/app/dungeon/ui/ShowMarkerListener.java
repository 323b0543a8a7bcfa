package app.dungeon.ui;

import app.event.listener.ActionListener;
import app.event.model.Event;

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
