/*
 * Sends an open request with the panel's input field value, after registering 8356 and 8351 with
 * Game.awaitReply. ServerCommandHandler passes an 8351 record to handleTargetUpdate().
 */
package app.dungeon.ui;

import app.dungeon.ui.DungeonController.PanelHost;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import com.game.result.Game;

final class OpenPanelListener implements ActionListener {
	final PanelHost outer;

	OpenPanelListener(final PanelHost outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction(final Event event) {
		Game.awaitReply((short) 8356, (short) 8351);
		DungeonController.sendOpenRequest(this.outer.inputField.getValue());
		event.consume();
	}
}
