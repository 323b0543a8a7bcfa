/*
 * Closes the player overlay it was built with by unregistering it, and then consumes the click
 * event.
 */
package app.bracket;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class BackClickListener implements ActionListener {
    final ResultScreen resultScreen;
    
    BackClickListener(ResultScreen resultScreen) {
        this.resultScreen = resultScreen;
    }
    
    @Override
    public void onAction(Event e) {
        this.resultScreen.unregister();
        e.consume();
    }
}
