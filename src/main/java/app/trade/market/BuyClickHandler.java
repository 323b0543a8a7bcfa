/*
 * Sends a buy request for the item last shown in the tooltip, as message 13317 carrying an
 * ItemData with only its id and type 4 set. It then hides the tooltip, closes the item list panel
 * if it is showing, and makes the trade window the active result screen.
 */
package app.trade.market;

import app.ui.tip.TipPopup;
import com.game.result.ResultScreen;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import com.game.app.App;
import protocol.trade.ItemData;

final class BuyClickHandler implements ActionListener
{

	final ItemTooltip owner;
	
	BuyClickHandler(ItemTooltip owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onAction(Event event)
	{
		Message2 message = Message2.create((short) 13317);
		ItemData item = new ItemData();
		item.setId(owner.itemId);
		item.setType(4);
		message.write(item);
		App.getInstance().getNetwork().send(message);
		TipPopup.getInstance().hide();
		if (ItemListPanel.instance.isShowing()) {
			ItemListPanel.instance.close();
		}
		ResultScreen.activeScreen = TradeWindow.instance;
		event.consume();
	}

}
