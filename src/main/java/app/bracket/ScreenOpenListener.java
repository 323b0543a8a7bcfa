/*
 * Handles the bracket reply for BracketScreen. The event is cast to TouchEvent to reach its
 * message, and only id 14337 is acted on: it is read into a new Bracket and displayed with
 * showBracket, while other ids are ignored.
 */
package app.bracket;

import model.tournament.Bracket;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.core.action.ActionListener;

final class ScreenOpenListener implements ActionListener {
    final BracketScreen screen;
    
    ScreenOpenListener(BracketScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onAction(Event e) {
        TouchEvent te = (TouchEvent)e;
        Message2 m = te.message;
        switch (m.getId()) {
            case 14337:
                this.screen.bracket = new Bracket();
                m.readInto(this.screen.bracket);
                BracketScreen.showBracket(this.screen);
                break;
        } 
    }
}
