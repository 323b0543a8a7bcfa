/*
 * Reads the touch event's message directly into QuestManager's flags object, with no separate
 * packet, then consumes the event.
 */
package com.game.app;

import model.quest.QuestManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;

final class QuestFlagHandler implements ActionListener {
    final PacketHandlers parent;

    QuestFlagHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        ((TouchEvent) event).message.read(QuestManager.INSTANCE.flags);
        event.consume();
    }
}
