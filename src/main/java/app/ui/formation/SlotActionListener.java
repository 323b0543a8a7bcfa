package app.ui.formation;

import app.index.Annotation;

import app.state.GameDataManager;

import model.board.Card;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.event.message.TouchEvent;

/**
 * Reply 8340: a hero with its changed cards. Each card takes the place of the hero's card with the
 * same id, then the slots are shown again.
 */
final class SlotActionListener implements ActionListener {
    final FormationDialog owner;

    SlotActionListener(FormationDialog owner_) {
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        final Annotation update = new Annotation();
        ((TouchEvent) event).message.read(update);
        // If the hero id is unknown, or either side has no cards, nothing is replaced, but the
        // slots are still shown again.
        final Annotation hero = GameDataManager.INSTANCE.getPlayerData().findUnit(update.getId());
        if (hero != null && hero.getCards() != null && update.getCards() != null) {
            final Card[] cards = hero.getCards();
            for (Card card : update.getCards()) {
                // Every slot whose id matches is replaced, not only the first. A card with no
                // match is dropped.
                for (int i = 0; i < cards.length; i++) {
                    if (cards[i] != null && cards[i].getId() == card.getId()) {
                        cards[i] = card;
                    }
                }
            }
        }
        // Runs in every case, so the slots always show the current data.
        owner.refreshSlots();

        event.consume();
    }
}
