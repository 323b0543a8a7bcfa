package app.ui.arena;

import app.index.PlayerState;
import app.index.UnitInfo;

import app.state.GameDataManager;

import gui.event.listener.ActionListener;
import gui.event.base.Event;
import gui.event.base.touch.TouchEvent;
import gui.event.message.Message;
import gui.widget.base.DrawArea;

import java.util.List;

final class EntryUpdateListener implements ActionListener {
    final ArenaScreen owner;

    EntryUpdateListener(ArenaScreen owner_) {
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        final PlayerState playerState = GameDataManager.INSTANCE.getPlayerData();
        final Message message = ((TouchEvent) event).message;
        final UnitInfo unit = new UnitInfo();
        message.read(unit);

        List<DrawArea> list = owner.entryList.getWidgets();
        final byte typeId = unit.getTypeId();
        final UnitInfo[] units = playerState.getUnits();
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
