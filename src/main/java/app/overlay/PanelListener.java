package app.overlay;

import app.core.event.Event;
import app.core.listener.ActionListener;

final class PanelListener
    implements ActionListener
{
    final SelectionPanel panel;

    PanelListener(SelectionPanel selectionpanel)
    {
        panel = selectionpanel;
    }

    /**
     * Updates the stored index before the callback runs, so the callback can read
     * getSelectedIndex; the event is consumed only if non-null.
     */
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
