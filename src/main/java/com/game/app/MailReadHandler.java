/*
 * Decodes a MailUpdatePacket from the touch event's message, applies it through
 * ShopPage.applyUpdate and consumes the event.
 */
package com.game.app;

import model.mail.MailUpdatePacket;
import app.shop3.ShopPage;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class MailReadHandler implements ActionListener {
    final PacketHandlers parent;

    MailReadHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        // Uses the same packet type and ShopPage path as MailSendHandler.
        MailUpdatePacket packet = new MailUpdatePacket();
        message.read(packet);
        ShopPage.INSTANCE.applyUpdate(packet);
        event.consume();
    }
}
