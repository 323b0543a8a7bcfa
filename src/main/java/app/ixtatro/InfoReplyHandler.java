/*
 * Listener for InfoPanel replies. A type 17433 message is decoded into a fresh NamedRecord stored
 * on the panel, and that record's label, when present, becomes the panel's name text.
 */
package app.ixtatro;

import app.section.NamedRecord;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class InfoReplyHandler implements ActionListener {
	final InfoPanel owner;

	InfoReplyHandler(final InfoPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		// The cast is unchecked, so only message events may reach this listener; other message
		// types fall through the switch untouched.
		final Message2 message = ((TouchEvent) e).message;

		switch (message.getType()) {
		case 17433:
			this.owner.info = new NamedRecord();
			message.readInto(this.owner.info);

			if (this.owner.info != null && this.owner.info.hasLabel()) {
				this.owner.nameLabel.setText(this.owner.info.getLabel());
			}
			break;
		}
	}
}
