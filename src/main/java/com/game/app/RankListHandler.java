/*
 * Decodes a RankListPacket and passes the same packet object first to RankManager, then to
 * RankListScreen. It then consumes the event.
 */
package com.game.app;

import model.rank.RankListPacket;
import game.ui.rank.RankListScreen;
import game.ui.rank.RankManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class RankListHandler implements ActionListener {
    final PacketHandlers parent;

    RankListHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        RankListPacket packet = new RankListPacket();
        message.read(packet);
        // Both receivers get this one instance, not separate packets.
        RankManager.INSTANCE.apply(packet);
        RankListScreen.INSTANCE.apply(packet);
        event.consume();
    }
}
