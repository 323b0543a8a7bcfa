/*
 * Closes the detail panel on click by unregistering DetailPanel.INSTANCE, the same panel held as
 * owner, then consumes the event.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class DetailCloseListener implements ActionListener {
    final DetailPanel owner;

    DetailCloseListener(DetailPanel p) {
        owner = p;
    }

    @Override
    public final void onAction(Event e) {
        DetailPanel.INSTANCE.unregister();
        e.consume();
    }
};
