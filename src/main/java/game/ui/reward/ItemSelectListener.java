/*
 * When a range button is tapped, records its index as the screen's selection and sends it to the
 * server as the only field of a TableUpdate in message 16648.
 */
package game.ui.reward;

import com.game.result.Game;
import app.table.TableUpdate;
import com.game.app.App;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;

final class ItemSelectListener implements ActionListener {
	final RewardScreen screen;

	ItemSelectListener(RewardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(Event event) {
		// A tap that leaves nothing selected sends nothing.
		if(screen.rewardList.getSelectedItem()!=null){
			RewardScreen.RewardItemButton btn = (RewardScreen.RewardItemButton) screen.rewardList.getSelectedItem();
			// selectedIndex is set before any reply arrives, so a later refreshDetail selects this
			// same button.
			screen.selectedIndex = btn.index;
			// Send the selected index
			Game.track((short) 16648, (short) 16649);
			Message2 selectMsg = Message2.of((short) 16648);
			TableUpdate selectData = new TableUpdate();
			selectData.setSelectedIndex(screen.selectedIndex);
			selectData.markUpdated();
			selectMsg.addPayload(selectData);
			App.getInstance().getNetwork().send(selectMsg);

			// The reply refreshes the screen through rewardData
		}
	}
}
