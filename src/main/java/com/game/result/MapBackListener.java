package com.game.result;

import engine.core.listener.ActionListener;
import engine.core.event.Event;

/**
 * Closes the map on message 0x3000. The event is not consumed here.
 */
final class MapBackListener implements ActionListener {
    final MapScreen screen;

    MapBackListener(MapScreen sc) {
        this.screen = sc;
    }

    @Override
    public final void onEvent(Event event) {
        MapScreen.instance.unregister();
    }
}
