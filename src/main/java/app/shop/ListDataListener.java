/*
 * Handles the inventory data reply for the network-fed panel. It decodes a PlayerState and hands
 * it to setData when the panel has no data yet or shows the same player id.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import app.index.PlayerState;

//背包信息返回
final class ListDataListener implements ActionListener {
	final InventoryPanel owner;
	ListDataListener(InventoryPanel owner){
		this.owner = owner;
	}

	@Override
	public final void onAction(Event eventIn) {
		Message2 inMsg = ((TouchEvent) eventIn).message;
		PlayerState data = new PlayerState();
		inMsg.read(data);
		// A reply for a different player id is dropped, but it is still consumed below.
		if(owner.data == null || owner.data.getPlayerId() == data.getPlayerId()){
			owner.setData(data);
		}
 		eventIn.consume();
	}
	
}
