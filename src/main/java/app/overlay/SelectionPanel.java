package app.overlay;

import app.core.listener.ActionListener;
import app.overlay.layout.Layouts;
import app.overlay.widget.DrawArea;

/**
 * Scrolling list whose selection listener records the index of the selected child; selectedIndex
 * is -1 until something is selected.
 */
public final class SelectionPanel extends ScrollView2
{
    ActionListener callback;
    private final ActionListener listener = new PanelListener(this);
    int selectedIndex;

    public SelectionPanel()
    {
        callback = null;
        selectedIndex = -1;
        setGravity(Layouts.LIST);
        enableSelection();
        setSelectionListener(listener);
    }

    /**
     * indexOf result is stored as is, so a selected child that is not found keeps whatever indexOf
     * returns for a miss.
     */
    static void updateSelection(SelectionPanel panel)
    {
        panel.selectedIndex = panel.indexOf(panel.getSelectedChild());
    }

    public final DrawArea getItem(int i)
    {
        return getChildAt(i);
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }
}
