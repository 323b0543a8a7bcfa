/*
 * Decodes a ShopListPacket from the touch event's message, applies it to ItemStateManager and
 * consumes the event.
 */
package com.game.app;

import model.item.ShopListPacket;
import game.data.state.ItemStateManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class ShopListHandler implements ActionListener {
    final PacketHandlers parent;

    ShopListHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        ShopListPacket packet = new ShopListPacket();
        message.read(packet);
        // Calls the apply overload taking a ShopListPacket on the same manager that
        // ItemListHandler feeds.
        ItemStateManager.INSTANCE.apply(packet);
        event.consume();
    }
}
