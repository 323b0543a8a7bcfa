package app.skill;

import android.graphics.Rect;

import app.ui.tip.TipPopup;
import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Tapping a list cell shows the detail panel of its item beside the cell.
 */
final class ItemTouchListener implements ActionListener {
	final SkillPanel.ItemCell cell;
	final SkillPanel owner;

	ItemTouchListener(SkillPanel.ItemCell itemCell, SkillPanel skillPanel) {
		cell = itemCell;
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		// An empty cell only consumes the tap.
		if (cell.item != null) {
			// A new detail panel on every tap, unlike the info panel, which is kept and reused.
			SkillPanel.DetailPanel panel = owner.new DetailPanel();
			panel.bind(cell.item);
			Rect r = cell.getBounds();
			// Anchored at the cell's top-right corner.
			TipPopup.getInstance().showAt(panel, r.right, r.top);
		}
		src.consume();
	}
}
