package app.ixtatro;

import engine.event.handler.ActionListener;
import engine.event.input.Event;

final class SummaryCloseListener implements ActionListener {
    final SummaryPanel owner;

    SummaryCloseListener(SummaryPanel p) {
        owner = p;
    }

    @Override
    public final void onEvent(Event e) {
        SummaryPanel.INSTANCE.unregister();
        e.consume();
    }
};
