/*
 * Consumes a non-null event and unregisters the owning view; a null event, such as the one
 * onOutsidePress sends, only unregisters.
 */
package app.overlay;

import engine.core.event.Event;
import engine.core.action.ActionListener;

/**
 * consumes the event and unregisters the owning AttachableView.
 */
final class VisibilityListener implements ActionListener {
    final AttachableView owner;
    VisibilityListener(AttachableView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(Event e) {
        if (e != null) {
            e.consume();
        }

        owner.unregister();
    }

}
