/*
 * Adds each ScrollEvent's dx and dy to its ScrollView2 and consumes the event. Any other event
 * type fails the cast.
 */
package app.overlay;

import engine.core.event.Event;
import app.core.event.scroll.ScrollEvent;
import engine.core.action.ActionListener;

final class ScrollListener
    implements ActionListener
{
    final ScrollView2 owner;

    ScrollListener(ScrollView2 scrollview2)
    {
        owner = scrollview2;
    }

    @Override
    public final void onAction(Event event)
    {
        ScrollEvent scrollevent = (ScrollEvent)event;
        owner.accumulateScroll(scrollevent.dx, scrollevent.dy);
        scrollevent.consume();
    }
}
