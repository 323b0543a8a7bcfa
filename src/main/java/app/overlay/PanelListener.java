/*
 * Selection listener for a SelectionPanel. It refreshes the panel's cached index before calling
 * the callback, so the callback reads the new selection. It then consumes the event when one is
 * given.
 */
package app.overlay;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class PanelListener
    implements ActionListener
{
    final SelectionPanel panel;

    PanelListener(SelectionPanel selectionpanel)
    {
        panel = selectionpanel;
    }

    @Override
    public final void onAction(Event event)
    {
        SelectionPanel.updateSelection(panel);
        if(panel.callback != null)
            panel.callback.onAction(event);
        if(event != null)
            event.consume();
    }
}
