/*
 * Routes game replies for IxtaTroScreen by type: 17409, 17412 and 17414 each replace
 * owner.gameState with a freshly read FlaggedRecord and then call IxtaTroScreen.applyUpdate; 17411
 * reads a NamedRecord and passes it to showNotice. Other types do nothing, and the event is never
 * consumed.
 */
package app.ixtatro;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.section.FlaggedRecord;
import app.section.NamedRecord;

final class ResultHandler implements ActionListener {
    final IxtaTroScreen owner;
    ResultHandler(IxtaTroScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {
        final Message2 message = ((TouchEvent) event).message;
        switch (message.getType()) {
        
        case 17409:
        case 17412:
        case 17414:
            owner.gameState = null;
            owner.gameState = new FlaggedRecord();

            // Reading into a new record means applyUpdate sees only this reply's data.
            message.read(owner.gameState);
            
            IxtaTroScreen.applyUpdate(owner);
            break;
        case 17411:
        	NamedRecord namedRecord = new NamedRecord();
            message.read(namedRecord);
        	IxtaTroScreen.showNotice(namedRecord);
            break;
        }
    }
}
