/*
 * Rebuilds tab 1 of the task screen from a task list reply. The packet is read from the touch
 * event's message, the list is cleared and refilled with one TaskRow per entry, and entries in
 * state 2 are counted into the screen's claimableCount. That count then picks the tab title and
 * the panel header, the same texts TaskClaimHandler rewrites as claims succeed.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import app.overlay.TextView2;
import protocol.task.TaskEntry;
import protocol.task.TaskListPacket;

final class TaskListHandler implements ActionListener {
   final TaskScreen owner;

   TaskListHandler(TaskScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction(Event event) {
      Message2 message = ((TouchEvent)event).message;
      TaskListPacket packet = new TaskListPacket();
      message.read(packet);
      TaskScreen.TaskListPanel panel = (TaskScreen.TaskListPanel)this.owner.tabs.getBodyView(1);
      TextView2 title = (TextView2)this.owner.tabs.getHeadView(1);
      panel.list.clear();
      TaskEntry[] tasks = packet.getTasks();
      if(tasks != null) {
         // The count is reset only when the packet carries tasks; with no tasks the list is still
         // emptied and plain texts are written, but the previous count is kept.
         this.owner.claimableCount = 0;

         for(int index = 0; index < tasks.length; ++index) {
            if(tasks[index].getState() == 2) {
               ++this.owner.claimableCount;
            }

            panel.list.addChild(this.owner.new TaskRow(tasks[index]));
         }

         if(this.owner.claimableCount > 0) {
            title.setText(App.getInstance().getText(R.string.abT) + "@{#FFFFFF00|(" + App.getInstance().getText(R.string.aaB) + ")}");
            panel.header.setText(App.getInstance().getText(R.string.abF) + "@{#FFFFFF00|" + this.owner.claimableCount + "}" + App.getInstance().getText(R.string.abG));
         } else {
            title.setText(App.getInstance().getText(R.string.abT));
            panel.header.setText(App.getInstance().getText(R.string.abM));
         }
      } else {
         title.setText(App.getInstance().getText(R.string.abT));
         panel.header.setText(App.getInstance().getText(R.string.abM));
      }

      event.consume();
   }
}
