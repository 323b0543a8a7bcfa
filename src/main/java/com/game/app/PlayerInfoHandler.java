package com.game.app;

import model.player.PlayerInfoPacket;
import app.state.GameDataManager;
import engine.core.listener.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import net.command.outgoing.Request;

/**
 * Applies a player update, then sends request 0x1fff. The request follows the update in that
 * order.
 */
final class PlayerInfoHandler implements ActionListener {
    final PacketHandlers parent;

    PlayerInfoHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onEvent(Event event) {
        Message2 message = ((TouchEvent) event).message;
        PlayerInfoPacket packet = new PlayerInfoPacket();
        message.read(packet);
        GameDataManager.INSTANCE.applyPlayerUpdate(packet);
        final Request request = new Request((short) 0x1fff);
        GameSession.getInstance().send(request);
        event.consume();
    }
}
