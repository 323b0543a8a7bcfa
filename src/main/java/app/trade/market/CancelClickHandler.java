/*
 * Sends the row's entry under message 13326, then dismisses the dialog that ApplyClickHandler
 * opened and clears the screen's reference to it.
 */
package app.trade.market;

import com.game.app.App;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class CancelClickHandler implements ActionListener
{

	final MarketScreen.MarketRow row;
	
	CancelClickHandler(MarketScreen.MarketRow row)
	{
		this.row = row;
	}
	
	@Override
	public final void onAction(Event event)
	{
		Message2 message = Message2.create((short) 13326);
		row.entry.prepare();
		row.entry.commit();
		message.write(row.entry);
		App.getInstance().getNetwork().send(message);
		row.owner.dialog.dismiss();
		row.owner.dialog = null;
		// A null event is tolerated, so this listener can be invoked without a click.
		if (event != null) {
			event.consume();
		}
	}

}
