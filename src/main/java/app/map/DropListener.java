/*
 * On release of a MapView drag, posts a DropEvent with the view's target, the release event and
 * its depth, then unregisters the view.
 */
package app.map;

import engine.core.event.Event;
import engine.core.event.drag.DropEvent;
import app.core.event.scroll.ScrollEvent;

final class DropListener implements engine.core.action.ActionListener {
	DropListener(MapView mapView) {
		owner = mapView;
	}

	@Override
	public final void onAction(Event event) {
		engine.core.session.GameSession.getInstance().postEvent(new DropEvent(owner.target, (ScrollEvent) event, owner.depth));
		owner.unregister();
		event.consume();
	}

	final MapView owner;
}
