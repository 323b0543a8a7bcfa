/*
 * Shows the selected slot row of the current tab in the detail panel, and clears the panel when no
 * row is selected.
 */
package app.ui.formation;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.overlay.view.DrawArea;

final class SlotSelectListener implements ActionListener {
    final FormationDialog owner;

    SlotSelectListener(FormationDialog owner_) {
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        final FormationDialog.SlotList list = (FormationDialog.SlotList) owner.slotList.getBodyView(owner.slotList.getSelectedIndex());
        final DrawArea selectedWidget = list.container.getSelected();
        if (selectedWidget != null) {
            final FormationDialog.SlotRow row = (FormationDialog.SlotRow) selectedWidget;
            owner.detailPanel.showCard(row.card);
        } else {
            // selectedCard must be cleared here, because DetailPanel.showCard keeps the old value
            // when it is given null; clearing it also stops refreshSlots from reloading it.
            owner.detailPanel.selectedCard = null;
            owner.detailPanel.showCard(owner.detailPanel.selectedCard);
        }
    }
}
