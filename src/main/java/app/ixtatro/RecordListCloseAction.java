/*
 * Close-button listener that unregisters the shared RecordListPanel instance rather than its
 * stored owner, then consumes the click event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class RecordListCloseAction implements ActionListener {
	final RecordListPanel owner;

	RecordListCloseAction(final RecordListPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		RecordListPanel.instance.unregister();
		e.consume();
	}
}
