/*
 * Turns a StatusListPacket reply into TaskRows on TaskScreen's tab index 0. The packet is kept in
 * owner.pendingRequest and the tab's list is cleared. Each name becomes a TaskEntry indexed by its
 * position, titled abK plus its 1-based number plus abL, with the name as content. onStep is
 * called on the owner at the end.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.overlay.TextView2;
import protocol.status.StatusListPacket;
import protocol.task.TaskEntry;

final class ListLoadHandler implements ActionListener {
    final TaskScreen owner;

    ListLoadHandler(TaskScreen screen) {
        owner = screen;
    }

    @Override
    public final void onAction(Event event) {
        Message2 message2 = ((TouchEvent) event).message;
        StatusListPacket statusListPacket = new StatusListPacket();
        message2.read(statusListPacket);
        this.owner.pendingRequest = statusListPacket;
        if (this.owner.pendingRequest != null) {
            TaskScreen.TaskListPanel taskListPanel = (TaskScreen.TaskListPanel) this.owner.tabs.getBodyView(0);
            taskListPanel.list.clear();
            int stateOneCount = 0;
            for (int index = 0; index < this.owner.pendingRequest.getNames().length; index++) {
                TaskEntry taskEntry = new TaskEntry();
                taskEntry.setIndex(index);
                taskEntry.setTitle(String.valueOf(App.getInstance().getString(R.string.abK) + (index + 1) + App.getInstance().getString(R.string.abL)));
                taskEntry.setContent(this.owner.pendingRequest.getNames()[index]);
                // Server state maps to entry status as 0 to 1, 1 to 2 and 2 to 0. Any other state
                // leaves setStatus uncalled for that entry.
                switch (this.owner.pendingRequest.getStates()[index]) {
                    case (byte) 0:
                        taskEntry.setStatus((byte) 1);
                        break;
                    case (byte) 1:
                        // This counter only counts state-1 entries, and it is the number shown in
                        // the header.
                        stateOneCount++;
                        taskEntry.setStatus((byte) 2);
                        break;
                    case (byte) 2:
                        taskEntry.setStatus((byte) 0);
                        break;
                }
                taskListPanel.list.add(this.owner.new TaskRow(taskEntry));
            }
            // Example: states {0, 1, 1} count 2, so the tab head gets the aaB suffix and the
            // header reads abF, then 2 in a markup segment, then abH. With no state-1 entries,
            // only the tab head is reset and the header keeps its earlier text.
            if (stateOneCount > 0) {
                ((TextView2) this.owner.tabs.getHeadView(0)).setText (String.valueOf(App.getInstance().getString(R.string.abS) + "@{#FFFFFF00|(" + App.getInstance().getString(R.string.aaB)) + ")}");
                ((TaskScreen.TaskListPanel) this.owner.tabs.getBodyView(0)).header.setText(String.valueOf(App.getInstance().getString(R.string.abF) + "@{#FFFFFF00|" + stateOneCount) + "}" + App.getInstance().getString(R.string.abH));
            } else {
                ((TextView2) this.owner.tabs.getHeadView(0)) .setText (App.getInstance().getString(R.string.abS));
            }
        }
        this.owner.onStep();
    }
}
