/*
 * Handles message 13328 for MarketScreen. It reads an ItemInfo and dismisses and clears the open
 * dialog. For result 0 it shows a message with the item's name and closes the screen; for result 1
 * it shows a different message. Other results show nothing. Every path consumes the event.
 */
package app.trade.market;

import app.overlay.DialogHelper;
import com.game.app.R;
import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import protocol.index.ItemInfo;

final class ResultHandler implements ActionListener
{

	final MarketScreen owner;
	
	ResultHandler(MarketScreen owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onAction(Event event)
	{
		Message2 message = ((TouchEvent)event).message;
		switch (message.getType()) {
		case 13328:
			{
				ItemInfo info = new ItemInfo();
				message.read(info);
				// Precondition: a dialog is open, as set by ApplyClickHandler.
				owner.dialog.dismiss();
				owner.dialog = null;
				switch (info.getResult()) {
				case 0:
					DialogHelper.showMessage("" + info.getName() + "" + App.getInstance().getString(R.string.NT));
					owner.close();
					event.consume();
					return;
				case 1:
					DialogHelper.showMessage("" + info.getName() + "" + App.getInstance().getString(R.string.NU));
					event.consume();
					return;
				default:
					event.consume();
					return;
				}
			}
			default:
				break;
		}
		event.consume();
	}

}
