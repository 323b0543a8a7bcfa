package app.overlay;

import app.core.event.Event;
import app.core.listener.ActionListener;

/**
 * consumes the event and unregisters the owning AttachableView.
 */
final class VisibilityListener implements ActionListener {
    final AttachableView owner;
    VisibilityListener(AttachableView owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event e) {
        // A null event is allowed; unregistering still happens.
        if (e != null) {
            e.consume();
        }

        owner.unregister();
    }

}
