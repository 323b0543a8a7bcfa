/*
 * A vertical list built on ScrollView2 with selection enabled. Its listener caches the selected
 * child's index and then calls an optional callback.
 */
package app.overlay;

import engine.core.action.ActionListener;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;

public final class SelectionPanel extends ScrollView2
{
    ActionListener callback;
    private final ActionListener listener = new PanelListener(this);
    /**
     * This is -1 until the first selection. It is refreshed only by updateSelection.
     */
    int selectedIndex;

    public SelectionPanel()
    {
        callback = null;
        selectedIndex = -1;
        setGravity(Layouts.LIST);
        enableSelection();
        setSelectionListener(listener);
    }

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

    /** Puts the view at index i, in place of the one there (or at the end). */
    public final void setItem(int i, DrawArea d) {
        // For example, with 3 items, setItem(1, d) replaces the item at index 1, and setItem(5, d)
        // appends d at index 3.
        if (i < getChildCount()) removeChild(getChildAt(i));
        insertChild(Math.min(i, getChildCount()), d);
    }
}
