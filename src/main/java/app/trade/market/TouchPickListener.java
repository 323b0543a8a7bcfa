/*
 * Resolves a touch on the trade window to the floating item under it and opens ItemTooltip for
 * that item. Touches are swallowed while ItemCatalog or ItemListPanel is showing, and are ignored
 * without consuming when outside FloatingItem's vertical band or when no entry is hit.
 */
package app.trade.market;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.core.event.scroll.ScrollEvent;
import protocol.trade.ItemData;

final class TouchPickListener implements ActionListener {
	final TradeWindow screen;
	
	TouchPickListener(TradeWindow r) {
		this.screen = r;
	}
	
	@Override
	public void onAction(Event e) {
		int x = ((ScrollEvent) e).x;
		int y = ((ScrollEvent) e).y;
		
		boolean exclusive = ItemCatalog.instance.isShowing();
		if (exclusive) {
			e.consume();
			return;
		}
		exclusive = (ItemListPanel.instance.isShowing());
		if (exclusive) {
			e.consume();
			return;
		}
		if (y <= FloatingItem.yRange[0] || y >= FloatingItem.yRange[1]) {
			return;
		}
		// loop through touch items.
		for (FloatingItem entry : screen.entries) {
			// Bounds are strict, so an entry at x 100 with width 40 is hit only for x 101 to 139.
			if (x > entry.x && x < entry.x + entry.width) {
				if (y > entry.y && y < entry.y + entry.height) {
					// only the first hit is shown.
					ItemData source = entry.item;
					ItemTooltip.instance.show(source, x, y);
					return;
				}
			}
		}
	}
	
}
