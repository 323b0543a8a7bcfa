package app.ixtatro;

import engine.event.handler.ActionListener;
import engine.event.input.Event;

final class DetailCloseListener implements ActionListener {
    final DetailPanel owner;

    DetailCloseListener(DetailPanel p) {
        owner = p;
    }

    @Override
    public final void onEvent(Event e) {
        DetailPanel.INSTANCE.unregister();
        e.consume();
    }
};
