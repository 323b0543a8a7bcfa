/*
 * Opens the shared ItemTooltip for a card's item, anchored at the right edge and vertical centre
 * of the card's content column in screen coordinates.
 */
package app.trade.market;

import android.graphics.Rect;
import engine.core.action.ActionListener;
import engine.core.event.Event;

final class TooltipShowHandler implements ActionListener
{

	final ItemListPanel.ItemEntryWidget rowWidget;
	final ItemListPanel panel;
	
	TooltipShowHandler(ItemListPanel.ItemEntryWidget rowWidget, ItemListPanel panel)
	{
		this.rowWidget = rowWidget;
		this.panel = panel;
	}
	
	@Override
	public final void onAction(Event event)
	{
		Rect rect = rowWidget.content.getScreenRect();
		ItemTooltip.instance.show(rowWidget.item, rect.right, rect.centerY());
		event.consume();
	}

}
