/*
 * Close-button listener that unregisters the shared InfoPanel instance rather than its stored
 * owner, then consumes the click event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class InfoPanelCloseAction implements ActionListener {
	final InfoPanel owner;

	InfoPanelCloseAction(final InfoPanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		InfoPanel.instance.unregister();
		e.consume();
	}
}
