/*
 * Confirm-button listener for UpgradePanel. It copies the panel's statusText into the result
 * screen's title, then sends a type 17423 message whose body carries the panel's current level as
 * the kind, with flag bit 1 set alongside it.
 */
package app.ixtatro;

import com.game.app.App;
import com.game.result.ResultScreen;
import app.section.LinkedRecord;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class UpgradeConfirmAction implements ActionListener {
	final UpgradePanel owner;

	UpgradeConfirmAction(final UpgradePanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		ResultScreen.instance.setTitle(this.owner.statusText);

		final Message2 message = Message2.create((short) 17423);
		final LinkedRecord data = new LinkedRecord();
		data.setKind(this.owner.level);
		data.addFlags(1);
		message.writeBody(data);

		App.getInstance().getClient().send(message);
	}
}
