/*
 * Opens MatchResultScreen for the match a MatchSlot holds when clicked, setting the match before
 * update and registerNow, then consumes the event.
 */
package app.bracket;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class SlotClickListener implements ActionListener {
    final BracketScreen.MatchSlot slot;
       
    SlotClickListener(BracketScreen.MatchSlot slot) {
        this.slot = slot;
    }

    @Override
    public final void onAction(Event e) {
        MatchResultScreen.instance.setMatch(this.slot.match);
        MatchResultScreen.instance.update();
        MatchResultScreen.instance.registerNow();
        e.consume();
    }
}
