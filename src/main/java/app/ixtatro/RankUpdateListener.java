/*
 * Fills the rank panel from a 0x4417 reply. It decodes the message into a new FlaggedRecord on the
 * panel, keeps the record's Annotation array in owner.items, and adds one RankRow per entry,
 * filled by RankRow.bind.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.index.Annotation;
import app.section.FlaggedRecord;

final class RankUpdateListener implements ActionListener {
    final RankPanel owner;

    RankUpdateListener(RankPanel p) {
        owner = p;
    }

    @Override
    public final void onAction(Event e) {
        // The event must be a TouchEvent; any other type fails this cast.
        Message2 m = ((TouchEvent)e).message;

        switch(m.getId()) {
            case 0x4417:
                owner.data = new FlaggedRecord();
                m.readInto(owner.data);
                // The list is cleared before any checks, so a reply without classes leaves it
                // empty rather than keeping old rows.
                owner.list.removeAll();
                // map resulting arrays to local objects
                if(owner.data != null) {
                    owner.items = owner.data.getClasses();
                    if(owner.items != null) {
                        for(Annotation p: owner.items) {
                            RankPanel.RankRow r = owner.new RankRow();
                            owner.list.add(r);
                            r.bind(p);
                        }
                    }
                }

            default:;
        }
    }
};
