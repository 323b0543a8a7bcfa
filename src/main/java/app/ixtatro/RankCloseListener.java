package app.ixtatro;

import engine.event.handler.ActionListener;
import engine.event.input.Event;

final class RankCloseListener implements ActionListener {
	final RankPanel owner;

	RankCloseListener(RankPanel p) {
		owner = p;
	}

	@Override
	public final void onEvent(Event e) {
		RankPanel.INSTANCE.unregister();
		e.consume();
	}
};
