package app.skill;

import android.graphics.Rect;

import app.ui.tip.TipPopup;
import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * Tapping one of the four cards shows the info panel of its item beside the card.
 */
final class StatTouchListener implements ActionListener {
	final SkillPanel.StatPanel cell;
	final SkillPanel owner;

	StatTouchListener(SkillPanel.StatPanel statPanel, SkillPanel skillPanel) {
		cell = statPanel;
		owner = skillPanel;
	}

	@Override
	public final void onAction(Event src) {
		if (cell.item != null) {
			// Created on the first tap and reused after that; each tap rebinds it to the tapped
			// card's item.
			if (owner.infoPanel == null) {
				owner.infoPanel = owner.new InfoPanel();
			}
			owner.infoPanel.bind(cell.item);
			Rect r = cell.getBounds();
			// Anchored at the card's top-right corner.
			TipPopup.getInstance().showAt(owner.infoPanel, r.right, r.top);
		}
		src.consume();
	}
}
