/*
 * Sends a collect request when dungeon info is loaded and its secondary count is above zero. A
 * zero count shows a toast, and missing info does nothing. The event is consumed either way.
 */
package app.dungeon.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.app.App;
import com.game.app.R;

final class TryCollectListener implements ActionListener {
	final DungeonController outer;

	TryCollectListener(final DungeonController outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		if (this.outer.dungeonInfo != null) {
			if (this.outer.dungeonInfo.getSecondaryCount() > 0) {
				DungeonController.sendCollectRequest();
			} else {
				App.showToast(App.getInstance().getString(R.string.WQ));
			}
		}
		event.consume();
	}
}
