/*
 * Decodes a FriendListPacket from the touch event's message, applies it to FriendManager and
 * consumes the event.
 */
package com.game.app;

import model.friend.FriendListPacket;
import game.data.state.FriendManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class FriendListHandler implements ActionListener {
    final PacketHandlers parent;

    FriendListHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        // The cast means only a TouchEvent may reach this listener; any other Event throws
        // ClassCastException.
        Message2 message = ((TouchEvent) event).message;
        FriendListPacket packet = new FriendListPacket();
        message.read(packet);
        FriendManager.INSTANCE.apply(packet);
        event.consume();
    }
}
