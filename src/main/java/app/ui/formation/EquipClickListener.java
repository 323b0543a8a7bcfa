package app.ui.formation;

import app.index.Annotation;

import app.net.packet.OptionalShortPacket;

import com.game.app.App;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.core.net.Message2;
import app.overlay.view.DrawArea;

/**
 * The equip button: asks (8339) to assign the shown card of the current tab's hero to the option
 * picked in the list. Body: the hero (owner id), the card, the option index. Without a card or a
 * picked option nothing is sent.
 */
final class EquipClickListener implements ActionListener {
    final FormationDialog.DetailPanel panel;
    final FormationDialog owner;

    EquipClickListener(FormationDialog.DetailPanel panel_, FormationDialog owner_) {
        panel = panel_;
        owner = owner_;
    }

    @Override
    public final void onAction(final Event event) {
        final DrawArea option = panel.scrollList.getSelected();
        // Without a card or a picked option the tap is still consumed.
        if (panel.selectedCard != null && option != null) {
            // The hero comes from the selected tab's body, which must be a SlotList.
            final FormationDialog.SlotList list = (FormationDialog.SlotList) owner.slotList.getBodyView(owner.slotList.getSelectedIndex());
            final Annotation hero = new Annotation();
            hero.setOwnerId(list.card.getId());
            hero.addFlag(8);
            final OptionalShortPacket index = new OptionalShortPacket();
            // The option's position in the list, narrowed to a short.
            index.setLevel((short) panel.scrollList.indexOf(option));

            final Message2 message = Message2.of((short) 8339);
            // The write order is the body order: hero, card, option index.
            message.write(hero);
            message.write(panel.selectedCard);
            message.write(index);
            App.getInstance().getNetwork().send(message);
        }
        event.consume();
    }
}
