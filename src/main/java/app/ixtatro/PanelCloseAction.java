/*
 * Close-button listener that unregisters the shared UpgradePanel instance rather than its stored
 * owner, then consumes the click event.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class PanelCloseAction implements ActionListener {
	final UpgradePanel owner;

	PanelCloseAction(final UpgradePanel owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public final void onAction(final Event e) {
		UpgradePanel.instance.unregister();
		e.consume();
	}
}
