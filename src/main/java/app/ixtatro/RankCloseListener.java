/*
 * Closes the rank panel on click by unregistering RankPanel.INSTANCE, the same panel held as
 * owner.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class RankCloseListener implements ActionListener {
	final RankPanel owner;

	RankCloseListener(RankPanel p) {
		owner = p;
	}

	@Override
	public final void onAction(Event e) {
		RankPanel.INSTANCE.unregister();
		e.consume();
	}
};
