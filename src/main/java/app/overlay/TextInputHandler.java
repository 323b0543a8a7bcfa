/*
 * Click handler for a TextInput. When the input is enabled, it turns the event's x into an offset
 * from the content rect's left edge, moves the cursor from there, and asks the static platform for
 * input, so setPlatform must have run before any click.
 */
package app.overlay;

import engine.core.event.Event;
import app.core.event.scroll.ScrollEvent;
import engine.core.action.ClickHandlerBase;
import app.overlay.view.DrawArea;

final class TextInputHandler extends ClickHandlerBase {

    final TextInput owner;

    TextInputHandler(TextInput ti, DrawArea container) {
        super(container);
        owner = ti;
    }

    @Override
    public void onAction(Event e) {
        if (owner.enabled) {

            // The event is cast unchecked, so it must be a ScrollEvent.
            ScrollEvent s = (ScrollEvent)e;

            // compute cursor pos
            int viewPt = s.x - owner.getContentRect().left;
            // The cursor lands after as many characters from scrollPos as fit within viewPt
            // pixels.
            owner.painter.computeCursorPos(viewPt);

            TextInput.platform.requestInput(owner);
        }
    }
}
