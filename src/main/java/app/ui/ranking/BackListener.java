/*
 * Closes the shared result panel when its button fires, then consumes the event so nothing else
 * handles the tap.
 */
package app.ui.ranking;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class BackListener implements ActionListener {

    final ResultPanel owner;

    BackListener(ResultPanel owner) {

        this.owner = owner;
    }

    @Override
    public final void onAction(Event event) {

        ResultPanel.instance.close();
        event.consume();
    }
}
