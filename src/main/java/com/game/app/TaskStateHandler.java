/*
 * Decodes an ItemPacket from the touch event's message, passes it to ItemListScreen.setData and
 * consumes the event.
 */
package com.game.app;

import model.task.ItemPacket;
import app.ui.screen.ItemListScreen;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class TaskStateHandler implements ActionListener {
    final PacketHandlers parent;

    TaskStateHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        ItemPacket packet = new ItemPacket();
        message.read(packet);
        // setData is the third ItemListScreen method fed by an ItemPacket in these handlers.
        ItemListScreen.instance.setData(packet);
        event.consume();
    }
}
