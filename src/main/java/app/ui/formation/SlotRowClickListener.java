package app.ui.formation;

import app.overlay.Container;

import engine.core.action.ActionListener;
import engine.core.event.Event;

/**
 * A tap on a slot row: the row becomes its list's selection and the detail panel shows its card.
 */
final class SlotRowClickListener implements ActionListener {
    final FormationDialog.SlotRow row;

    SlotRowClickListener(FormationDialog.SlotRow row_) {
        row = row_;
    }

    @Override
    public final void onAction(final Event event) {
        // Selected before the detail panel is filled.
        row.select();
        Container parent = row.getParent();
        // The row must sit inside a FormationDialog; the walk stops at the nearest one.
        while (!(parent instanceof FormationDialog)) {
            parent = parent.getParent();
        }
        ((FormationDialog) parent).detailPanel.showCard(row.card);
        event.consume();
    }
}
