/*
 * Click handler for a claim row's detail button; it holds the row and its page and consumes the
 * click event.
 */
package app.ui.reward;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class ClaimRowCloseListener implements ActionListener{

	final ClaimPage page;
	final ClaimPage.ClaimRow row;
	ClaimRowCloseListener(ClaimPage.ClaimRow pnl, ClaimPage pg) {
		row = pnl;
		page = pg;
	}
	@Override
	public void onAction(Event event) {
		event.consume();
	}

}
