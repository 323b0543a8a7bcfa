/*
 * Shows a notice toast, refreshes the target view, clears the controller's active target, then
 * consumes the event.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.app.App;
import com.game.app.R;

final class ShowNoticeListener implements ActionListener {
	final DungeonController outer;

	ShowNoticeListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		App.showToast(App.getInstance().getString(R.string.WO));
		this.outer.refreshTargetState();
		this.outer.activeTarget = null;
		event.consume();
	}
}
