package app.shop3;

import com.game.app.App;
import com.game.app.R;

import app.overlay.Container;
import app.overlay.Label;
import app.ui.ThemeButton;
import data.item.TradeRequest;
import data.trade.TradeInfo;

/**
 * Trade panel: one row a trade from the trade info reply, each with a button that sends its request (16418).
 */
final class TradePanel extends Container {

	TradePanel() {
		setVertical();
		setSpacing(5);
	}

	final ResultListener2 getResultListener() {
		// A new listener on each call, always tied to this panel.
		return new ResultListener2(this);
	}

	final void applyTradeInfo(TradeInfo info) {
		// Cleared first, so each reply replaces the rows instead of adding to them.
		clearChildren();
		for (String name : info.getNames()) {
			addItem(new ItemRow(name));
		}
	}

	static final class ItemRow extends Container {

		/**
		 * Each row owns its request; the send button is given the row itself.
		 */
		final TradeRequest request = new TradeRequest();

		ItemRow(String name) {
			addItem(new Label(name, 0xffffffff, 18));
			ThemeButton send = new ThemeButton(App.getInstance().getString(R.string.Ur), 0xffffffff, 18);
			send.setOnTap(new SendListener(this));
			addItem(send);
		}
	}
}
