/*
 * Applies a single unit update carried by an incoming message. It reads the message into a fresh
 * UnitInfo, copies its count and both requirements onto each stored unit with the same type id,
 * and redraws the matching row. It relies on ArenaScreen.onStep having placed units[i] in row i.
 */
package app.ui.arena;

import app.index.PlayerState;
import app.index.UnitInfo;

import app.state.GameDataManager;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.overlay.view.DrawArea;

import java.util.List;

final class EntryUpdateListener implements ActionListener {
    final ArenaScreen owner;

    EntryUpdateListener(ArenaScreen owner_) {
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        final PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();
        final Message2 message = ((TouchEvent) event).message;
        final UnitInfo unit = new UnitInfo();
        // Only the count, required level and required power are copied from this temporary object;
        // the stored unit keeps its other fields.
        message.read(unit);

        List<DrawArea> list = owner.entryList.getWidgets();
        final byte typeId = unit.getTypeId();
        final UnitInfo[] units = playerState.getUnitInfos();
        // Every unit with a matching type id is updated, not just the first.
        for (int i = 0; i < units.length; i++) {
            if (units[i].getTypeId() == typeId) {
                units[i].setCount(unit.getCount());
                units[i].setRequiredLevel(unit.getRequiredLevel());
                units[i].setRequiredPower(unit.getRequiredPower());
                ArenaScreen.ArenaEntry entry = (ArenaScreen.ArenaEntry) list.get(i);
                entry.refreshDisplay();
            }
        }
    }
}
