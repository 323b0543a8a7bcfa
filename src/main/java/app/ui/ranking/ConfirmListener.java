/*
 * Confirm action for the low-free-slot warning dialog: it closes the dialog held by the ranking
 * panel, then enters the page that the cell tap selected.
 */
package app.ui.ranking;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ConfirmListener implements ActionListener {

    final RankingPanel.CellClickListener action;

    ConfirmListener(RankingPanel.CellClickListener action) {

        this.action = action;
    }

    @Override
    public final void onAction(Event event) {

        this.action.panel.dialog.close();

        this.action.panel.enterSelectedPage();
        // The dialog runs its button listeners with a null event.
        if (event != null) {
            event.consume();
        }
    }

}
