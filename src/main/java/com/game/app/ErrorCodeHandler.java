/*
 * Network listener that reads an OptionalShortPacket and branches on its level. Levels 0x2064 and
 * 0x401b turn TradeHandler back on. Any other level is sent to GameSession as a MessageKey with
 * that same code, and the event is consumed in both cases.
 */
package com.game.app;

import engine.core.event.net.MessageKey;
import app.net.packet.OptionalShortPacket;
import app.shop3.TradeHandler;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.core.session.GameSession;

final class ErrorCodeHandler implements ActionListener {
    final PacketHandlers parent;

    ErrorCodeHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        OptionalShortPacket packet = new OptionalShortPacket();
        message.read(packet);
        switch (packet.getLevel()) {
            case 0x2064:
            case 0x401b: {
                TradeHandler.setEnabled(true);
                break;
            }
            default: {
                // For example, level 0x1234 sends new MessageKey(0x1234).
                MessageKey response = new MessageKey(packet.getLevel());
                GameSession.getInstance().send(response);
                break;
            }
        }
        event.consume();
    }
}
