/*
 * Touch listener that closes the map by unregistering MapScreen.instance. It neither consumes the
 * event nor reads its stored screen.
 */
package com.game.result;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class MapBackListener implements ActionListener {
    final MapScreen screen;

    MapBackListener(MapScreen sc) {
        this.screen = sc;
    }

    @Override
    public final void onAction(Event event) {
        MapScreen.instance.unregister();
    }
}
