/*
 * Finishes a claim on the screen's selected task row. It sets that task to state 0, redraws the
 * row, drops it from tab 1's list and clears selectedRow. It then lowers claimableCount by one and
 * rewrites tab 1's title and header from the new count, using the same texts TaskListHandler
 * writes.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.overlay.TextView2;

final class TaskClaimHandler implements ActionListener {
   final TaskScreen owner;

   TaskClaimHandler(TaskScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction(Event event) {
      if(this.owner.selectedRow != null) {
         this.owner.selectedRow.task.setState((byte)0);
         this.owner.selectedRow.updateState(this.owner.selectedRow.task);
      }

      TaskScreen.TaskListPanel panel = (TaskScreen.TaskListPanel)this.owner.tabs.getBodyView(1);
      TextView2 title = (TextView2)this.owner.tabs.getHeadView(1);
      panel.list.removeChild(this.owner.selectedRow);
      this.owner.selectedRow = null;
      App.showMessage(App.getInstance().getText(R.string.abO));
      TaskScreen screen = this.owner;
      // A count of 1 becomes 0 here, so the else branch writes the plain title and header.
      --screen.claimableCount;
      if(this.owner.claimableCount > 0) {
         title.setText(App.getInstance().getText(R.string.abT) + "@{#FFFFFF00|(" + App.getInstance().getText(R.string.aaB) + ")}");
         panel.header.setText(App.getInstance().getText(R.string.abF) + "@{#FFFFFF00|" + this.owner.claimableCount + "}" + App.getInstance().getText(R.string.abG));
      } else {
         title.setText(App.getInstance().getText(R.string.abT));
         panel.header.setText(App.getInstance().getText(R.string.abM));
      }

      event.consume();
   }
}
