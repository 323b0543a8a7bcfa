/*
 * Routes replies for MainMenu by message type: 17418 shows the tree container, replaces
 * linkedRecord and redraws the tree; 17420 replaces namedRecord and opens the upgrade panel. Other
 * types are ignored, and the event is not consumed.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.section.LinkedRecord;
import app.section.NamedRecord;

final class MessageHandler implements ActionListener {
    final MainMenu owner;
    MessageHandler(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
        final Message2 message = ((TouchEvent) event).message;
        switch (message.getType()) {
        case 17418:
        	owner.container.setVisible(true);
        	owner.linkedRecord = null;
        	// A fresh record for each reply, so refreshTree never sees fields left from an earlier
        	// one.
        	owner.linkedRecord = new LinkedRecord();

            message.read(owner.linkedRecord);
			owner.refreshTree();
            
            break;
        case 17420:
        	owner.namedRecord = new NamedRecord();
            message.read(owner.namedRecord);
        	owner.refreshRank();
            break;
        }
    }
}
