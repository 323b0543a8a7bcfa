/*
 * Cancels the selected row on TaskScreen's tab index 1. The row's task gets status 3 and is
 * redrawn, the row leaves the list, the selection is cleared and a toast is shown. The tab head
 * and panel header are then rewritten from the lowered claimableCount.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.overlay.TextView2;

final class CancelMatchHandler implements ActionListener {
    final TaskScreen owner;

    CancelMatchHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        if (this.owner.selectedRow != null) {
            // The status is set and the row redrawn while selectedRow still points at it, before
            // it is removed and cleared.
            this.owner.selectedRow.task.setStatus((byte) 3);
            this.owner.selectedRow.updateStatus(this.owner.selectedRow.task);
        }
        TaskScreen.TaskListPanel taskListPanel = (TaskScreen.TaskListPanel) this.owner.tabs.getBodyView(1);
        TextView2 textView2 = (TextView2) this.owner.tabs.getHeadView(1);
        taskListPanel.list.remove(this.owner.selectedRow);
        this.owner.selectedRow = null;
        App.showToast(App.getInstance().getString(R.string.abQ));
        TaskScreen taskScreen = this.owner;
        // Decrements unconditionally, so claimableCount can go to zero or below when nothing was
        // selected.
        taskScreen.claimableCount--;
        // Example: a claimableCount of 3 becomes 2, so the header reads the abF text, then 2 in a
        // markup segment, then the abG text. A count of 1 becomes 0, and both texts fall back to
        // plain strings.
        if (this.owner.claimableCount > 0) {
            textView2.setText (String.valueOf(App.getInstance().getString(R.string.abT) + "@{#FFFFFF00|(" + App.getInstance().getString(R.string.aaB)) + ")}");
            taskListPanel.header.setText(String.valueOf(App.getInstance().getString(R.string.abF) + "@{#FFFFFF00|" + this.owner.claimableCount) + "}" + App.getInstance().getString(R.string.abG));
        } else {
            textView2.setText (App.getInstance().getString(R.string.abT));
            taskListPanel.header.setText(App.getInstance().getString(R.string.abM));
        }
        event.consume();
    }
}
