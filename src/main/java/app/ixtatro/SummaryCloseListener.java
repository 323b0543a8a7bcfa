/*
 * Closes the summary panel on click by unregistering SummaryPanel.INSTANCE, the same panel held as
 * owner, then consumes the event.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class SummaryCloseListener implements ActionListener {
    final SummaryPanel owner;

    SummaryCloseListener(SummaryPanel p) {
        owner = p;
    }

    @Override
    public final void onAction(Event e) {
        SummaryPanel.INSTANCE.unregister();
        e.consume();
    }
};
