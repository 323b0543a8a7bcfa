/*
 * Toggles a TreeItem open or closed when its content is clicked, but only if the content is
 * selected at the moment the click arrives.
 */
package app.overlay;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import app.overlay.TreeView.TreeItem;

final class TreeItemClickListener implements ActionListener {

    final TreeItem item;

    TreeItemClickListener(TreeItem item) {
        this.item = item;
    }

    @Override
    public void onAction(Event e) {        // layout change
        // click on self and set expand
        if (item.content.isSelected()) {
            item.setExpanded(!item.expanded);
        }
    }

}
