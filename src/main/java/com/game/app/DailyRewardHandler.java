/*
 * Network listener for a daily-reward message. It decodes a DailyRewardPacket from the touch
 * event's message, passes it to QuestManager and refreshes the HUD. It then sends a MessageKey
 * with code 0x2008 through GameSession and consumes the event.
 */
package com.game.app;

import app.dungeon.hud.HudManager;
import model.quest.DailyRewardPacket;
import model.quest.QuestManager;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.core.event.net.MessageKey;

final class DailyRewardHandler implements ActionListener {
    final PacketHandlers parent;

    DailyRewardHandler(PacketHandlers res) {
        this.parent = res;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message = ((TouchEvent) event).message;
        DailyRewardPacket packet = new DailyRewardPacket();
        message.read(packet);
        QuestManager.INSTANCE.onReceiveDailyReward(packet);
        HudManager.instance.refreshBoth();
        // The request goes out only after the reward is applied and the HUD refreshed.
        final MessageKey request = new MessageKey((short) 0x2008);
        GameSession.getInstance().send(request);
        event.consume();
    }
}
