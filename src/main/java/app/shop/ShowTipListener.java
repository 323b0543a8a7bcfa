/*
 * Shows an item's detail text in the shared tip popup when the description label of that item's
 * cell is tapped.
 */
package app.shop;

import android.graphics.Rect;
import engine.core.event.Event;
import engine.core.action.ActionListener;
import app.index.Annotation;
import app.ui.tip.TipPopup;

final class ShowTipListener implements ActionListener{
	final InventoryPanel.ItemCell  parent;
	final Annotation  item ;
	ShowTipListener( InventoryPanel.ItemCell parent,Annotation item){
		this.parent = parent;
		this.item = item;
	}
	@Override
	public final void onAction(Event eventIn) {
		Rect r = parent.descLabel.getBounds();
		// Anchors the tip 5 units left of the label's right edge, level with its top; the popup
		// insets are set after show.
		TipPopup.getInstance().show(new DescriptionTip(item.getDetail()),r.right-5,r.top);
		TipPopup .getInstance().setInsets(5,5,5,5);
		eventIn.consume();
		
	}

}
