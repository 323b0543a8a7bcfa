/*
 * Decodes an ItemListPacket from the touch event's message, applies it to ItemStateManager and
 * consumes the event.
 */
package com.game.app;

import model.item.ItemListPacket;
import game.data.state.ItemStateManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class ItemListHandler implements ActionListener {
    final PacketHandlers parent;

    ItemListHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        // A fresh packet is built for each event, so no decoded state carries over between
        // messages.
        ItemListPacket packet = new ItemListPacket();
        message.read(packet);
        ItemStateManager.INSTANCE.apply(packet);
        event.consume();
    }
}
