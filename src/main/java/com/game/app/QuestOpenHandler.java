/*
 * Reads the touch event's message straight into the QuestManager singleton, then refreshes the HUD
 * and consumes the event.
 */
package com.game.app;

import app.dungeon.hud.HudManager;
import model.quest.QuestManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;

final class QuestOpenHandler implements ActionListener {
    final PacketHandlers parent;

    QuestOpenHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        ((TouchEvent) event).message.read(QuestManager.INSTANCE);
        HudManager.instance.refreshBoth();
        event.consume();
    }
}
