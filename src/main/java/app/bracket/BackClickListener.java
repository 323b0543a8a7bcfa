package app.bracket;

import ui.event.core.Event;
import ui.event.listener.ActionListener;

/**
 * Closes the player detail overlay and consumes the event.
 */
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
