/*
 * Sends an info request for the controller's active target id. activeTarget is read without a
 * check, so it must already be set.
 */
package app.dungeon.ui;

import app.dungeon.ui.DungeonController.PanelHost;
import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ShowInfoListener implements ActionListener {
	final PanelHost outer;

	ShowInfoListener(final PanelHost outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		DungeonController.sendInfoRequest(this.outer.controller.activeTarget.getId());
		event.consume();
	}
}
