/*
 * Handles the confirm tap for an equip selection. It hides any open tip, then logs an error and
 * sends nothing when no equipment is chosen or the player's equip count is zero. Otherwise it
 * sends one equip request, built from the preview inventory panel's selected item and the
 * selection's slot, as message 8211.
 */
package app.shop;

import android.util.Log;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.equip.EquipRequest;
import app.model.Equipment;
import app.index.Annotation;
import app.state.GameDataManager;
import app.ui.tip.TipPopup;
import com.game.app.App;
import com.game.app.R;

final class ConfirmSelectionListener implements ActionListener {
	final EquipPanel owner;
	ConfirmSelectionListener(EquipPanel owner){
		this.owner = owner;
	}
	@Override
	public final void onAction(Event paramEvent) {
		 TipPopup.getInstance().hide();
		 if(owner.selection.getEquipment()==null){
			 Log.e(getClass().getName(), App.getInstance().getString(R.string.acN));
			
		 }else if(GameDataManager.INSTANCE.getPlayerData().getEquipCount() ==0){
			 Log.e(getClass().getName(),App.getInstance().getString(R.string.acP));
			
		}else{
			Annotation item =InventoryPanel.PREVIEW_INSTANCE.getSelectedItem();
			EquipRequest t = new  EquipRequest();
			t.setAction((byte)3);
			t.setOwnerId(item.getOwnerId()); 
			t.setSlot(owner.selection.getSlot());
			t.setType(31);
			Message2 message = Message2.create((short) 8211);
			message.write(t);
			App.getInstance().getConnection().send(message);
			// Clearing the selection means a second tap takes the first branch and logs, instead
			// of sending the same request again.
			owner.selection.setEquipment((Equipment) null);
		} 
	}
}
