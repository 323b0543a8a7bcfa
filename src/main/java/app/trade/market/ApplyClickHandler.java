/*
 * Handles the apply button on a market row. It sends the row's entry to the server as message
 * 13327, then opens a result dialog that describes the entry and the currently selected catalog
 * category. Both the dialog's button and its close action use the row's cancel listener.
 */
package app.trade.market;

import app.overlay.Button2;
import com.game.app.R;
import com.game.app.App;
import com.game.result.ResultDialog;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;

final class ApplyClickHandler implements ActionListener
{

	final MarketScreen.MarketRow row;
	
	ApplyClickHandler(MarketScreen.MarketRow row)
	{
		this.row = row;
	}
	
	@Override
	public final void onAction(Event event)
	{
		Message2 message = Message2.create((short) 13327);
		// prepare and commit run before write, in the same order as in CancelClickHandler, so the
		// entry is serialized in its committed state.
		row.entry.prepare();
		row.entry.commit();
		message.write(row.entry);
		App.getInstance().getNetwork().send(message);
		// Stored on the owning screen so that CancelClickHandler and ResultHandler can dismiss it
		// and clear the reference later.
		row.owner.dialog = new ResultDialog();
		String desc = "" + App.getInstance().getString(R.string.NW) + row.entry.getName() + "" + App.getInstance().getString(R.string.NJ) + ItemCatalog.categoryPrefixes[ItemCatalog.selected.categoryIndex] + "" + ItemCatalog.categoryNames[ItemCatalog.selected.categoryIndex] +
				App.getInstance().getString(R.string.NK) + row.entry.getName() + App.getInstance().getString(R.string.NL);
		Button2 button = new Button2(App.getInstance().getString(R.string.NM));
		button.setFixedSize(100, 36);
		button.setListener(row.cancelListener);
		row.owner.dialog.configure(desc, App.getInstance().getString(R.string.NN), button, row.cancelListener);
		row.owner.dialog.show();
		event.consume();
	}

}
