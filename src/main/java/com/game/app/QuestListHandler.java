/*
 * Decodes a QuestListPacket from the touch event's message and hands it to
 * QuestManager.onQuestList. It then refreshes the HUD and consumes the event.
 */
package com.game.app;

import app.dungeon.hud.HudManager;
import model.quest.QuestListPacket;
import model.quest.QuestManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;

final class QuestListHandler implements ActionListener {
    final PacketHandlers parent;

    QuestListHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        QuestListPacket packet = new QuestListPacket();
        message.read(packet);
        QuestManager.INSTANCE.onQuestList(packet);
        // Runs after the list is stored, so the refresh sees the new quest data.
        HudManager.instance.refreshBoth();
        event.consume();
    }
}
