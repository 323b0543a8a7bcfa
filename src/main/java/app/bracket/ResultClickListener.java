/*
 * Opens MatchResultScreen for the round panel's currentMatch as it stands at click time, calling
 * setMatch, then update, then registerNow, and then consumes the event.
 */
package app.bracket;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ResultClickListener implements ActionListener {
    
    final BracketScreen.RoundPanel roundPanel;
    
    ResultClickListener(BracketScreen.RoundPanel roundPanel) {
        this.roundPanel = roundPanel;
    }
    
    @Override
    public final void onAction(Event e) {
        MatchResultScreen.instance.setMatch(this.roundPanel.currentMatch);
        MatchResultScreen.instance.update();
        MatchResultScreen.instance.registerNow();
        e.consume();
    }
}
