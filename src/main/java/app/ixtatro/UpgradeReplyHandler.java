/*
 * Listener for UpgradePanel replies. A type 17422 message is decoded into a NamedRecord and
 * applied to the shared panel with the level already stored there, so that level stays the same
 * through the refresh.
 */
package app.ixtatro;

import app.section.NamedRecord;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class UpgradeReplyHandler implements ActionListener {
	final UpgradePanel owner;

	UpgradeReplyHandler(final UpgradePanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		// The cast is unchecked, so only message events are expected; other message types pass
		// through the switch untouched.
		final Message2 message = ((TouchEvent) e).message;

		switch (message.getType()) {
		case 17422: {
			final NamedRecord data = new NamedRecord();
			message.readInto(data);

			UpgradePanel.instance.applyState(data, this.owner.level);

			break;
		}
		}
	}
}
