package app.ixtatro;

import engine.event.handler.ActionListener;
import engine.event.input.Event;
import engine.event.input.touch.TouchEvent;
import engine.event.net.Message2;
import app.section.FlaggedRecord;

final class RankDataListener implements ActionListener {
    final LeaderboardPanel owner;

    RankDataListener(LeaderboardPanel p) {
        owner = p;
    }

    @Override
    public final void onEvent(Event e) {
        Message2 m = ((TouchEvent)e).message;

        switch(m.getId()) {
            case 0x4413: case 0x4415:
                owner.data = new FlaggedRecord();
                m.readInto(owner.data);
                owner.refreshList();
            default:;
        }
    }
}
