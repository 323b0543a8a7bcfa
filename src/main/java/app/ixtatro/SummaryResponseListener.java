/*
 * Fills the summary panel from a 0x4411 reply. It decodes the message into a new FlaggedRecord on
 * the panel, stores the record's string array in owner.names and adds one SummaryRow per string,
 * showing that string in the row's RichText.
 */
package app.ixtatro;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.section.FlaggedRecord;

final class SummaryResponseListener implements ActionListener {
    final SummaryPanel owner;

    SummaryResponseListener(SummaryPanel p) {
        owner = p;
    }

    @Override
    public final void onAction(Event e) {
        // The event must be a TouchEvent; any other type fails this cast.
        Message2 m = ((TouchEvent)e).message;

        switch(m.getId()) {
            case 0x4411:
                owner.data = new FlaggedRecord();
                m.readInto(owner.data);
                // The list is cleared before the checks, so a reply with no strings leaves an
                // empty list.
                owner.list.removeAll();
                if(owner.data == null) {
                } else {
                    owner.names = owner.data.getStrings();
                    if(owner.names != null) {
                        for(String name: owner.names) {
                            SummaryPanel.SummaryRow r = owner.new SummaryRow();
                            owner.list.add(r);
                            r.text.setText(name);
                        }
                    }
                }
            default:;
        }
    }
}
