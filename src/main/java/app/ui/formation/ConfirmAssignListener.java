/*
 * Handles the confirmation message for FormationDialog. It shows a toast, refreshes the capacity
 * and assignment labels, fetches the selected row's card again by id from the selected tab's
 * annotation, shows that card in the row and in the detail panel, and saves the game.
 */
package app.ui.formation;

import com.game.app.App;
import com.game.app.R;

import app.state.GameDataManager;

import model.board.Card;

import com.game.result.Game;

import engine.core.action.ActionListener;
import engine.core.event.Event;

final class ConfirmAssignListener implements ActionListener {
    final FormationDialog owner;

    ConfirmAssignListener(FormationDialog owner_) {
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        App.showToast(App.getInstance().getString(R.string.QP));
        owner.summaryLabel.setText(App.getInstance().getString(R.string.Ru) + GameDataManager.INSTANCE.getPlayerData().getCapacity() +
                App.getInstance().getString(R.string.Si));

        owner.assignLabel.setText(App.getInstance().getString(R.string.afA) + ":" +
                GameDataManager.INSTANCE.getItemByType((byte) 9).getName() + App.getInstance().getString(R.string.QQ));

        // Expects the current tab to have a selected row that holds a card; the card is looked up
        // again by its id so the row and the detail panel show the annotation's copy.
        final FormationDialog.SlotList list = (FormationDialog.SlotList) owner.slotList.getBodyView(owner.slotList.getSelectedIndex());
        final FormationDialog.SlotRow row = (FormationDialog.SlotRow) list.container.getSelected();
        final byte cardType = row.card.getId();
        final Card card = list.card.getCardById(cardType);
        row.showCard(card);
        owner.detailPanel.showCard(card);

        // The save runs after the views have been updated with the fetched card.
        Game.save();

        event.consume();
    }
}
