/*
 * Receives a detail reply and decodes it into a fresh DetailData. Only when its player id matches
 * the player of the dialog's inventory panel does it store the reply and redraw the dialog.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import app.index.DetailData;

//背包详情返回
final class DetailResponseListener implements ActionListener {
	final ItemDetailDialog owner;
	DetailResponseListener(ItemDetailDialog owner){
		this. owner = owner;
	}
	@Override
	public final void onAction(Event eventIn) {
		DetailData detailCallbackReq = new DetailData();
		((TouchEvent)eventIn).message.read(detailCallbackReq);
		if(detailCallbackReq.getPlayerId() == owner.owner.data.getPlayerId()){
			owner. selected= detailCallbackReq;
		owner .onStep();
			// Replies for any other player are left unconsumed.
			eventIn.consume();
		}
	}
}
