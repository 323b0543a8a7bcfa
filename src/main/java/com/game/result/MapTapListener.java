/*
 * Touch listener for the map's top-right corner. It unregisters MapScreen.instance and then marks
 * the event consumed.
 */
package com.game.result;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class MapTapListener implements ActionListener {
    final MapScreen screen;

    MapTapListener(MapScreen sc) {
        this.screen = sc;
    }

    @Override
    public final void onAction(Event event) {
        MapScreen.instance.unregister();
        event.consume();
    }
}
