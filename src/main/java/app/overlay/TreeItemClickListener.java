package app.overlay;

import app.core.event.Event;
import app.core.listener.ActionListener;
import app.overlay.TreeView.TreeItem;

final class TreeItemClickListener implements ActionListener {

    final TreeItem item;

    TreeItemClickListener(TreeItem item) {
        this.item = item;
    }

    @Override
    public void onEvent(Event e) {        // layout change
        // click on self and set expand
        if (item.content.isSelected()) {
            item.setExpanded(!item.expanded);
        }
    }

}
