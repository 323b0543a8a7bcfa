/*
 * Decodes a PlayerUpdate from the touch event's message and applies it to GameDataManager. It then
 * sends a MessageKey with code 0x1fff through GameSession and consumes the event.
 */
package com.game.app;

import app.index.PlayerUpdate;
import app.state.GameDataManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.core.event.net.MessageKey;

final class PlayerInfoHandler implements ActionListener {
    final PacketHandlers parent;

    PlayerInfoHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        PlayerUpdate packet = new PlayerUpdate();
        message.read(packet);
        GameDataManager.INSTANCE.applyPlayerUpdate(packet);
        // Sent only after the update has been applied to GameDataManager.
        final MessageKey request = new MessageKey((short) 0x1fff);
        GameSession.getInstance().send(request);
        event.consume();
    }
}
