/*
 * Decodes a ShopInventory from the touch event's message, hands it to ShopPage.setInventory and
 * consumes the event.
 */
package com.game.app;

import model.shop.ShopInventory;
import app.shop3.ShopPage;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class MailListHandler implements ActionListener {
    final PacketHandlers parent;

    MailListHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        // The cast requires a TouchEvent; any other Event throws ClassCastException.
        Message2 message = ((TouchEvent) event).message;
        ShopInventory packet = new ShopInventory();
        message.read(packet);
        ShopPage.INSTANCE.setInventory(packet);
        event.consume();
    }
}
