/*
 * Recenters the owning MapView on each move event's coordinates; the event must be a ScrollEvent.
 */
package app.map;

import engine.core.event.Event;
import app.core.event.scroll.ScrollEvent;

final class MoveListener implements engine.core.action.ActionListener {
	MoveListener(MapView mapView) {
		owner = mapView;
	}

	@Override
	public final void onAction(Event event) {
		final ScrollEvent moveEvent = (ScrollEvent) event;
		owner.centerOn(moveEvent.x, moveEvent.y);
	}

	final MapView owner;
}
