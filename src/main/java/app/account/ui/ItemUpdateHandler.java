/*
 * Applies two server replies to TaskScreen's info panel, chosen by message id. Id 17153 rebuilds
 * the task list with one TaskRow per received entry and sets the footer and info text. Id 17155
 * updates rows already shown by matching task index, then updates the head of tab 4. Other ids are
 * ignored. RequestListHandler sends 17152 and names 17153 as its reply.
 */
package app.account.ui;

import app.state.GameDataManager;
import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import protocol.task.TaskEntry;
import protocol.tasklist.TaskListResponse;

final class ItemUpdateHandler implements ActionListener {
    final TaskScreen owner;

    ItemUpdateHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        StringBuilder stringBuilder;
        Message2 message2 = ((TouchEvent) event).message;
        switch (message2.getId()) {
            case 17153:
                TaskListResponse taskListResponse = new TaskListResponse();
                message2.read(taskListResponse);
                // The header is hidden and the list emptied before rows are added, so each reply
                // replaces the rows instead of adding to them.
                this.owner.infoPanel.taskList.header.setVisible(false);
                this.owner.infoPanel.taskList.list.clear();
                // A null or empty entries array leaves the list empty and blanks the footer. The
                // summary below is set in both cases.
                if (taskListResponse.getEntries() == null || taskListResponse.getEntries().length <= 0) {
                    this.owner.infoPanel.footerText.setText("");
                } else {
                    int length = taskListResponse.getEntries().length;
                    for (int i = 0; i < length; i++) {
                        this.owner.infoPanel.taskList.list.add(this.owner.new TaskRow(
                                taskListResponse.getEntries()[i]));
                    }
                    // The footer is two markup segments: the abB text, then the reply's count
                    // followed by the abz text. For example, a count of 4 gives "@{#ff00fc00}" +
                    // abB + "@{#ffeb0606}4" + abz.
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("@{#ff00fc00}");
                    stringBuilder.append(App.getInstance().getString(R.string.abB));
                    stringBuilder.append("@{#ffeb0606}");
                    stringBuilder.append(taskListResponse.getCount());
                    stringBuilder.append(App.getInstance().getString(R.string.abz));
                    this.owner.infoPanel.footerText.setText(stringBuilder.toString());
                }
                this.owner.infoPanel.infoText.setText(taskListResponse.getSummary());
                return;
            case 17155:
                Message2 message = ((TouchEvent) event).message;
                TaskListResponse taskResponse = new TaskListResponse();
                message.read(taskResponse);
                // update every shown row whose index matches a received entry
                for (TaskEntry entry : taskResponse.getEntries()) {
                    for (int i = 0; i < this.owner.infoPanel.taskList.list.getChildren().length; i++) {
                        TaskScreen.TaskRow taskRow = ((TaskScreen.TaskRow) this.owner.infoPanel.taskList.list.getChildren()[i]);
                        if (taskRow.task.getIndex() == entry.getIndex()) {
                            taskRow.updateStatus(entry);
                        }
                    }
                }
                // The tab 4 head gets the aaB suffix while GameDataManager's getCursorY() is above
                // zero, and returns to the bare title otherwise.
                if (GameDataManager.INSTANCE.getCursorY() > 0) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(TaskScreen.TAB_TITLES[4]);
                    stringBuilder.append("@{#FFFFFF00|(");
                    stringBuilder.append(App.getInstance().getString(R.string.aaB));
                    stringBuilder.append(")}");
                    this.owner.tabHeads[4].setText(stringBuilder.toString());
                    return;
                }
                this.owner.tabHeads[4].setText(TaskScreen.TAB_TITLES[4]);
                return;
            default:
                return;
        }
    }
}
