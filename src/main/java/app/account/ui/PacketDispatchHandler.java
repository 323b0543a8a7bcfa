/*
 * Routes TaskScreen's server replies by message id, reading each into a packet and updating the
 * matching view. Five branches read into the shared owner.taskData, and four of them create it
 * when it is still null. Ids 16907 and 16908 read a new TaskDetail instead. The action panel at
 * tab index 3 is fetched before the switch.
 */
package app.account.ui;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import protocol.task.TaskInfoPacket;
import protocol.mission.TaskDetail;

final class PacketDispatchHandler implements ActionListener {
    final TaskScreen owner;

    PacketDispatchHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        TaskScreen.ActionPanel actionPanel = (TaskScreen.ActionPanel) this.owner.tabs.getBodyView(3);
        Message2 message2 = ((TouchEvent) event).message;
        switch (message2.getId()) {
            case 16897:
                if (this.owner.taskData == null) {
                    this.owner.taskData = new TaskInfoPacket();
                }
                message2.read(this.owner.taskData);
                this.owner.loadDetailView();
                return;
            case 16899:
                // This branch reads into taskData as it stands, so an earlier reply must already
                // have created it.
                message2.read(this.owner.taskData);
                actionPanel.icon.setText(this.owner.taskData.getCode());
                // The confirm button shows only while the code is empty. SendFirstActionHandler
                // sends its request only while that button is visible.
                if (this.owner.taskData.getCode().equals("")) {
                    actionPanel.confirmButton.setVisible(true);
                } else {
                    actionPanel.confirmButton.setVisible(false);
                }
                return;
            case 16901:
                if (this.owner.taskData == null) {
                    this.owner.taskData = new TaskInfoPacket();
                }
                message2.read(this.owner.taskData);
                // An empty account leaves the cancel button visible and the status text editable.
                // A non-empty one hides and locks both, which also stops SendFourthActionHandler
                // from sending.
                if (this.owner.taskData.getAccount().equals("")) {
                    actionPanel.cancelButton.setVisible(true);
                    actionPanel.statusText.setEditable(true);
                } else {
                    actionPanel.cancelButton.setVisible(false);
                    actionPanel.statusText.setEditable(false);
                }
                return;
            case 16903:
                if (this.owner.taskData == null) {
                    this.owner.taskData = new TaskInfoPacket();
                }
                message2.read(this.owner.taskData);
                // The menu is reset before it is filled, so a reply with null records leaves
                // ListMenu reset. The 16905 branch does the same for MainMenu's label.
                ListMenu.instance.reset();
                if (this.owner.taskData.getRecords() != null) {
                    ListMenu.instance.setItems(this.owner.taskData.getRecords());
                    return;
                }
                return;
            case 16905:
                if (this.owner.taskData == null) {
                    this.owner.taskData = new TaskInfoPacket();
                }
                message2.read(this.owner.taskData);
                MainMenu.instance.reset();
                if (this.owner.taskData.getDetail() != null) {
                    MainMenu.instance.label.setText(this.owner.taskData.getDetail());
                    return;
                }
                return;
            case 16907:
                TaskDetail taskItemPacket = new TaskDetail();
                message2.read(taskItemPacket);
                this.owner.selectedCell.updateState(taskItemPacket);
                return;
            case 16908:
                TaskDetail taskItemPacket2 = new TaskDetail();
                message2.read(taskItemPacket2);
                this.owner.refreshItem(taskItemPacket2);
                return;
            default:
                return;
        }
    }
}
