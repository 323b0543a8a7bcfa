/*
 * Handles messages that VipPage subscribed to. A 13063 reply is read into a VipReply whose lines
 * are appended to the page. The event is cast to TouchEvent and consumed whatever its message
 * type.
 */
package app.ui.reward;

import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import proto.reward.VipReply;

final class VipResponseListener implements ActionListener{

	final VipPage owner;
	VipResponseListener(VipPage panel){
		owner = panel;
	}
	@Override
	public void onAction(Event event) {
		 Message2 msg = ((TouchEvent)event).message;
		 switch(msg.getType()){
		 case 13063:{
			 VipReply res = new VipReply();
			 msg.read(res);
			 
				owner.showLines(res.getLines());
				
			 break;
		 }
		 
		 }
		
		event.consume();
	}

}
