/*
 * Handles replies 0x4413 and 0x4415 for a RecordListPanel: decodes each into a fresh FlaggedRecord
 * on the panel, then passes the panel to RecordListPanel.updateRecords.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.section.FlaggedRecord;

final class RankDataListener implements ActionListener {
    final RecordListPanel owner;

    RankDataListener(RecordListPanel p) {
        owner = p;
    }

    @Override
    public final void onAction(Event e) {
        // The event must be a TouchEvent; any other type fails this cast.
        Message2 m = ((TouchEvent)e).message;

        switch(m.getId()) {
            case 0x4413: case 0x4415:
                owner.data = new FlaggedRecord();
                m.readInto(owner.data);
                RecordListPanel.updateRecords(owner);
            default:;
        }
    }
}
